/*
 * Binds a list of CSQA entries to rows that each show one question and its answer, reusing
 * inflated rows through a holder kept in the view tag.
 */
package com.rp.repai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rp.repai.R;
import com.rp.repai.vo.CSQA;

import java.util.List;

public class CustomerServiceListViewAdapter extends BaseAdapter {

	private List<CSQA> mCsqas;
	private Context mContext;
	private ViewHolder mViewHolder;

	public CustomerServiceListViewAdapter(List<CSQA> csqas,Context context){
		this.mCsqas=csqas;
		this.mContext=context;
	}
	@Override
	public int getCount() {
		// There is no null check here, so the list passed to the constructor must be non-null, or
		// the first count fails.
		return mCsqas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the CSQA entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){		
				LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.item_customerservice, null);		
				mViewHolder=new ViewHolder();
				
				mViewHolder.answer=(TextView) convertView.findViewById(R.id.answer);
				mViewHolder.question=(TextView) convertView.findViewById(R.id.question);
				
				convertView.setTag(mViewHolder);
			
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}
		// Both texts are set again on every call, so a recycled row never shows the previous
		// entry's text.
		mViewHolder.answer.setText(mCsqas.get(position).getAnswer());
		mViewHolder.question.setText(mCsqas.get(position).getQuestion());
		return convertView;
	}

	 static class ViewHolder {
	
		private TextView answer;
		private TextView question;
	
	}
	
}
