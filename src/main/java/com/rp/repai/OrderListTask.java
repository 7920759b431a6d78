/*
 * Runs one order-list request for MyOrderActivity. onPreExecute shows the progress bar and
 * doInBackground fetches and parses a JSON page. onPostExecute passes the result to
 * onOrdersLoaded, which hides the bar, ends the pull-to-refresh, installs the list and toggles the
 * empty-state icon. activity.page picks between fresh and appended results, and hasMore and reason
 * are written on the background thread for the UI step to read.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rp.repai.model.OrderItem;
import com.rp.repai.utils.HttpUtils;

/**
 * Loads one page of orders off the UI thread. Page 1 builds a new list; later pages append to
 * a copy of activity.orderList.
 */
class OrderListTask extends AsyncTask {

	final MyOrderActivity activity;

	OrderListTask(MyOrderActivity activity) {
		super();
		this.activity = activity;
	}
	
	protected List loadOrders(String... params) {
		//加载后续页时，在原来的数据上追加
		List orders = null;
		// For page > 1, orders is a copy: the list the adapter shows changes only on the UI thread.
		if (this.activity.page > 1) {
			orders = this.activity.orderList == null ? null : new ArrayList(this.activity.orderList);
		}
		String content="";
		// Without a network, content stays empty and nothing is parsed: the result is null on page
		// 1 or the unchanged copy on later pages.
		if(HttpUtils.isNetworkAvailable(this.activity)){
       		try {
				content = HttpUtils.httpGet(params[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				// On an I/O error the copy, or null on page 1, is returned, so the shown rows stay
				// as they were.
				return orders;
			}  //提交请求并获取返回值
		}
		
		System.out.println("parameters:" + params[0]);
		
		if(content != null && !"".equals(content)){
			try {
				// Page 1 starts a new list only once content has arrived; later pages add to the
				// copy made above.
				if (this.activity.page == 1) {
				    orders = new ArrayList();
				}
				JSONObject json = new JSONObject(content);
				// "status" is the success flag. When it is false, "reason" is kept in
				// the activity's reason and shown as a toast.
				this.activity.hasMore = json.getBoolean("status");
				if (this.activity.hasMore) {
					JSONArray arr = json.optJSONArray("list");
		 	        for(int i = 0 ; i < arr.length(); i++) {   //将解析的数据封装进入集合
		 	        	JSONObject o = arr.getJSONObject(i);
		 	        	// Entries whose order_status is "已删除" are skipped. A missing field throws
		 	        	// JSONException and stops parsing, keeping the rows added so far.
		 	        	if (o != null && !o.getString("order_status").equals("已删除")) {
		 	        		orders.add(new OrderItem(o.getString("orderid"), o.getString("order_time"), 
		 	        					o.getString("order_status"), o.getString("total_price"), 
		 	        					o.getString("pic_url"), o.getString("order_name"), 
		 	        					o.getString("items_count"), o.getString("is_payment")));
		 	        	}
			        }
					System.out.println("--> " + "解析成功");
				} else {
					this.activity.reason = json.getString("reason");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}		
		}
		
		return orders;
	}
	
	protected void onOrdersLoaded(List list) {
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.listView.onRefreshComplete();
		//请求状态为失败时，显示原因
		if (!this.activity.hasMore) {
			Toast.makeText(activity, activity.reason, Toast.LENGTH_SHORT).show();
		}
		// A null result leaves orderList untouched; a non-null one replaces it before the adapter
		// redraws.
		if(list != null){
			this.activity.orderList = list;
			this.activity.adapter.notifyDataSetChanged();
		}
		if(this.activity.orderList != null && this.activity.orderList.size() > 0){
			this.activity.statusIcon.setVisibility(View.GONE);
		}else{
			this.activity.statusIcon.setVisibility(View.VISIBLE);
		}
		
		super.onPostExecute(list);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The raw Object varargs are copied into a String[]; a non-String argument throws
		// ArrayStoreException.
		return this.loadOrders(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		this.onOrdersLoaded((List)result);
	}

	@Override
	protected void onPreExecute() {
		this.activity.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
