/*
 * Loads one order's details in the background and shows them on the UI thread. onPreExecute shows
 * the progress bar. doInBackground turns its parameters into strings and calls loadOrders, which
 * GETs the first URL and parses the JSON into an OrderInfo made of OrderGroups, each holding its
 * OrderProducts. showOrders then hides the progress bar, ends the list refresh, and writes the
 * result into the activity's orderInfo, items, header and total views before telling the adapter
 * to refresh.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.OrderGroup;
import com.rp.repai.model.OrderInfo;
import com.rp.repai.model.OrderProduct;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 加载订单详情 */
class OrderLoadTask extends AsyncTask {
	final UserOrderDetailsActivity activity;

	OrderLoadTask(UserOrderDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Returns null in three cases: there is no network (result stays ""), an IOException occurs,
	 * or the body is empty. A reply whose status is false becomes an OrderInfo that holds only the
	 * status and the reason.
	 */
	protected OrderInfo loadOrders(String... parameter) {
		OrderInfo oinfo = null;
		String result = "";
		if (HttpUtils.isNetworkAvailable(activity)) {
			try {
				result = HttpUtils.httpGet(parameter[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return oinfo;
			}
		}
		System.out.println("parameters:" + parameter[0]);
		try {
			if (result != null && !"".equals(result)) {
				// A JSON or other exception after this line is caught below, and this blank
				// OrderInfo is what gets returned.
				oinfo = new OrderInfo();
				JSONObject json = new JSONObject(result);
				if (json.optBoolean("status")) {
					JSONArray combine_list = json.optJSONArray("data");//订单数组
					int combine_count = combine_list.length();
					List sublist = new ArrayList();//用于存放orderGroup对象集合
					// For example, if "data" holds two orders and the first has three "items", the
					// result is two OrderGroups, the first with three OrderProducts, all kept in
					// JSON order.
					for (int i = 0; i < combine_count; i++) {
						JSONObject jobject = combine_list.getJSONObject(i);
						JSONArray items_list = jobject.getJSONArray("items");
						int item_count = items_list.length();
						List list = new ArrayList();//存放商品项
						for(int j=0;j<item_count;j++){
							JSONObject subobject = items_list.getJSONObject(j);
							// optString gives "" for a missing key, so a product's absent fields
							// become empty strings, not null.
							list.add(
							new OrderProduct(subobject.optString("rp_iid"), 
									subobject.optString("rp_item_url"), 
									subobject.optString("rp_old_price"), 
									subobject.optString("rp_price"), 
									subobject.optString("rp_pic_url"), 
									subobject.optString("rp_quantity"), 
									subobject.optString("rp_title"), 
									subobject.optString("rp_sku1"), 
									subobject.optString("rp_sku2")));							
						}
						sublist.add(new OrderGroup(jobject.optString("sub_orderid"), 
								jobject.optString("rp_weibo_uid"), 
								jobject.optString("rp_weixin_uid"), 
								jobject.optString("remark"), 
								jobject.optString("shop_name"), 
								jobject.optString("nick"), 
								jobject.optString("order_status"), 
								jobject.optString("ship_company"), 
								jobject.optString("ship_no"), 
								jobject.optString("items_count"), 
								jobject.optString("total_price"), 
								list));
					}	
					// The totals, payment and address fields come from the root object, not from
					// the entries in "data".
					oinfo = new OrderInfo(json.optBoolean("status"),
							json.optString("total_price"), json.optString("orderid"),
							json.optString("pay_gateway"), json.optString("real_name"),
							json.optString("phone"), json.optString("address"),
							json.optString("is_payment"), sublist);
				} else {
					oinfo = new OrderInfo(json.optBoolean("status"),
							json.optString("reason"));
				}
				System.out.println("--> 解析成功");				
			} else
				return null;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return oinfo;

	}

	protected void showOrders(OrderInfo order) {
		// Runs for every result, null included, so the loading state always ends.
		activity.progressBar.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();

		if (order != null) {
			// A failed reply is shown as a toast, but it is still copied into the activity below.
			if (!order.isSuccess()) {
				Toast.makeText(activity, order.getReason(), Toast.LENGTH_SHORT)
						.show();
			}
			//用于更新界面值  
			activity.orderInfo = order;
			activity.items = order.getOrderGroups();
			activity.headerSubtitleView.setText(activity.orderInfo
					.getAddress());
			activity.headerNoteView.setText(activity.orderInfo.getRealName()
					+ "      " + activity.orderInfo.getPhone());
			activity.totalPriceView.setText("￥"
					+ activity.orderInfo.getTotalPrice());				
			activity.adapter.notifyDataSetChanged();//刷新界面
		}

		super.onPostExecute(order);
	}

	@Override
	protected Object doInBackground(Object... parameter) {
		// AsyncTask passes an Object[]; copying it into a String[] throws ArrayStoreException if
		// any element is not a String.
		return loadOrders(java.util.Arrays.copyOf(parameter, parameter.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object param) {
		showOrders((OrderInfo) param);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground.
		activity.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
