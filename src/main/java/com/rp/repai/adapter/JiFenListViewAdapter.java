/*
 * Binds a list of ExchangeBean items to an Android list, one row per item. Each row shows the
 * title, the coin cost, the app price and a thumbnail that ImageLoader fetches from the picture
 * URL with a size suffix appended. Rows reuse inflated views through a ViewHolder stored in the
 * view tag. A tap, unless SomeUtil.isFastClick reports a fast click, opens WebActivity with the
 * item's details and a URL carrying the access token, or opens LoginActivity when the token is
 * null. The token is read only from the constructor argument, so a token obtained later is not
 * seen by an existing adapter.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.LoginActivity;
import com.rp.repai.R;
import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ExchangeBean;

import java.util.List;

public class JiFenListViewAdapter extends BaseAdapter {
    /**
     * Held by reference and indexed directly by row position; getCount turns a null or empty list
     * into zero rows.
     */
    List<ExchangeBean> list = null;
    Activity context = null;
    /**
     * Appended unchanged to every pic_url, so the loader asks for this sized variant of the
     * picture.
     */
    private String imageScale = "?_300x300.jpg";//图片规格默认后缀
    private int imageSize = 220;//图片大小
    /**
     * Given by the caller and applied to each newly inflated image container, so every thumbnail
     * box gets the same dimensions.
     */
    private LinearLayout.LayoutParams params=null;
    /**
     * Null means the main-site login has not completed, and a tap then goes to LoginActivity.
     */
    private String access_token=null;
    public ImageLoader imageLoader;    //图片的缓存类
    /**
     * Kept as a field, but getView reassigns it on every call before reading it, so it only ever
     * refers to the row being bound.
     */
    ViewHolder viewHolder = null;

    public JiFenListViewAdapter(Activity context, List<ExchangeBean> list,
                                LinearLayout.LayoutParams params,String access_token) {
        super();
        this.context = context;
        this.list = list;
        // Built from the application context rather than from the activity itself.
        imageLoader = new ImageLoader(context.getApplicationContext());
        this.params = params;
        this.access_token=access_token;
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        private LinearLayout ll = null;
        private LinearLayout img_ll = null;
        private ImageView iv = null;
        private TextView tv1 = null;
        private TextView tv2 = null;
        private TextView tv3 = null;
        private TextView tv4 = null;
        private TextView tv5 = null;

    }

    @Override
    public int getCount() {
        if (list != null && list.size() != 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the ExchangeBean at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the size of the image area comes from params set just
            // below.
            convertView = inflater.inflate(R.layout.jifen_content_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.img_ll = (LinearLayout) convertView.findViewById(R.id.img_ll);
            // Applied only when a row is created; recycled rows keep the params they already have.
            viewHolder.img_ll.setLayoutParams(params);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);


            //给convertView设置标记
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text is rewritten on every bind because a recycled row still shows the previous item.
        viewHolder.tv1.setText(list.get(position).getTitle());
        viewHolder.tv3.setText(list.get(position).getRp_coin() + "热币");
        // Builds the price text by joining the app name, "价￥" and the original price. For example,
        // an original price of 59 gives the app name followed by "价￥59".
        viewHolder.tv4.setText(context.getResources().getString(R.string.app_name) + "价￥" + list.get(position).getOrigin_price());

        //设置图片的缩放显示
        imageLoader.DisplayImage(list.get(position).getPic_url()+imageScale, context, viewHolder.iv, imageSize,R.drawable.stub,"0");
        //监听此item的点击事件
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the old one on each bind, and it captures the final
            // position, so a tap always acts on the item bound most recently.
            @Override
            public void onClick(View v) {
                // Ignores the tap when isFastClick reports a fast repeat, so one double tap does
                // not start two activities.
                if(!SomeUtil.isFastClick()) {
                    //主站认证完成
                    if(access_token!=null){
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("flag",2);
                        intent.putExtra("rp_type",list.get(position).getRp_type());
                        intent.putExtra("titleContent",list.get(position).getTitle());
                        //拼接链接
                        intent.putExtra("url", list.get(position).getItem_url() + HttpUrl.mainFix
                                + "&access_token=" + access_token);
                        // Copies every field of the tapped item into a new ExchangeBean and sends
                        // it as the "bean" extra. The "url" extra above is item_url +
                        // HttpUrl.mainFix + "&access_token=" + the token.
                        ExchangeBean bean=new ExchangeBean(list.get(position).getRp_type(),list.get(position).getNum_iid(),list.get(position).getTitle()
                                ,list.get(position).getPic_url(),list.get(position).getNow_price(),list.get(position).getShow_time(),list.get(position).getOrigin_price(),
                                list.get(position).getDiscount(),list.get(position).getStart_discount(),list.get(position).getDeal_num(),list.get(position).getIs_vip_price(),
                                list.get(position).getIs_onsale(),list.get(position).getTotal_love_number(),list.get(position).getTotal_hate_number(),list.get(position).getItem_url(),list.get(position).getRp_coin(),
                                list.get(position).getRp_quantity(),list.get(position).getRp_stime(),list.get(position).getRp_etime(),list.get(position).getRp_xiangou(),
                                list.get(position).getIs_end(),list.get(position).getItem_hot(),list.get(position).getRang_num());
                        intent.putExtra("bean",bean);
                        context.startActivity(intent);//跳转页面
                        // Sets the slide-in transition for the activity just started, so it must
                        // come after startActivity.
                        context.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                    }else{//主站认证未完成
                        // No token is present, so the login screen opens instead, given the same
                        // flag value 2 as the web page.
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("flag",2);
                        context.startActivity(intent);//跳转页面
                        context.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                    }
                }
            }
        });
        return convertView;
    }
}
