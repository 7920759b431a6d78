/*
 * Tests the order list of each status, its row buttons and the order detail, against the seed
 * user's seven orders on the backend that ShopTestRunner starts. Each test logs in first. It then
 * builds a MyOrderActivity or UserOrderDetailsActivity and waits until its server data has
 * arrived. Rows are built directly through the adapter's getView. The two tables give the expected
 * button texts per status. Server-side effects are checked by asking the order-info endpoint
 * directly with the test token.
 */
package com.rp.repai;

import static com.rp.repai.UserTestSupport.TOKEN;
import static com.rp.repai.UserTestSupport.logIn;
import static com.rp.repai.UserTestSupport.text;
import static com.rp.repai.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.ShopTestRunner;

import com.rp.repai.model.OrderItem;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;

/** The order list of each status, its row buttons, and the order detail, against the seed user's seven orders. */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OrdersTest {

	/** status → the row's button, and its second button ("" when hidden) */
	private static final String[][] ROW_BUTTONS = { { "待付款", "付款", "取消订单" }, { "待确认", "详情", "" }, { "待发货", "提醒发货", "" },
			{ "待收货", "确认收货", "查询物流" }, { "已收货", "交易记录", "查询物流" }, { "已完成", "再次购买", "查询物流" }, { "已取消", "删除订单", "" } };

	/** order, status → the detail's primary button ("" when hidden), and its secondary button */
	private static final String[][] DETAIL_BUTTONS = { { "201501090001", "待付款", "去付款", "取消订单" }, { "201501080002", "待确认", "", "" },
			{ "201501070003", "待发货", "提醒发货", "" }, { "201501050004", "待收货", "确认收货", "" }, { "201501010005", "已收货", "再次购买", "" },
			{ "201412300006", "已完成", "再次购买", "删除订单" }, { "201412280007", "已取消", "删除订单", "" } };

	/**
	 * Every screen here needs a login, so the token is set before each test.
	 */
	@Before
	public void logInFirst() {
		logIn();
	}

	private static MyOrderActivity orders(int type) throws Exception {
		MyOrderActivity o = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("type", type)).setup().get();
		// Loaded means the list exists and the progress bar is hidden again.
		waitFor(() -> o.orderList != null && o.progressBar.getVisibility() == View.GONE);
		return o;
	}

	/**
	 * Linear search in the loaded list; -1 when the order is absent, which is how a deleted order
	 * is detected.
	 */
	private static int position(MyOrderActivity o, String orderId) {
		for (int i = 0; i < o.orderList.size(); i++) {
			if (((OrderItem) o.orderList.get(i)).getOrderId().equals(orderId)) {
				return i;
			}
		}
		return -1;
	}

	private static View row(MyOrderActivity o, String orderId) {
		// Builds a fresh row view for the order each time, so it shows that order's current state.
		return o.adapter.getView(position(o, orderId), null, o.listView.refreshableView);
	}

	/**
	 * Both INVISIBLE and GONE count as hidden and give "".
	 */
	private static String button(View v, int id) {
		return v.findViewById(id).getVisibility() == View.VISIBLE ? text(v, id) : "";
	}

	private static UserOrderDetailsActivity detail(String orderId, String status) throws Exception {
		UserOrderDetailsActivity d = Robolectric.buildActivity(UserOrderDetailsActivity.class,
				new Intent().putExtra("orderid", orderId).putExtra("status", status).putExtra("time", "2015-01-05 10:00:00")).setup().get();
		// The detail screen is ready once its order info has arrived from the server.
		waitFor(() -> d.orderInfo != null);
		return d;
	}

	/**
	 * Queries the server directly, bypassing the app. A deleted order answers with a reason
	 * instead of data.
	 */
	private static JSONObject order(String orderId) throws Exception {
		return new JSONObject(HttpUtils.httpGet(ApiConfig.orderInfoUrl + "/access_token/" + TOKEN + "/orderid/" + orderId + "/appkey/100003"));
	}

	@Test
	public void orderListOfAStatusRefreshesPagesScrollsBackAndCloses() throws Exception {
		// Type 4 shows the awaiting-receipt orders (one for the seed user), and the status filter
		// is hidden.
		MyOrderActivity o = orders(4);
		assertEquals("待收货订单", text(o, R.id.activity_title));
		assertEquals(1, o.orderList.size());
		assertEquals(View.GONE, o.findViewById(R.id.order_status).getVisibility());

		// Pulling up at the last page only toasts that there are no more orders. Pulling down
		// reloads page 1 with the same single order.
		o.onPullUpToRefresh(o.listView);
		waitFor(() -> "没有更多订单了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, o.orderList.size());
		o.onPullDownToRefresh(o.listView);
		waitFor(() -> o.page == 1 && o.progressBar.getVisibility() == View.GONE);
		assertEquals(1, o.orderList.size());

		// The scroll-top button is made visible by hand, and clicking it hides it again.
		o.scrollTopButton.setVisibility(View.VISIBLE);
		o.scrollTopButton.performClick();
		assertEquals(View.GONE, o.scrollTopButton.getVisibility());
		o.findViewById(R.id.scaner_close).performClick();
		assertTrue(o.isFinishing());
	}

	@Test
	public void eachStatusShowsItsButtonsAndARecycledRowTakesTheNewStyle() throws Exception {
		// Type 99 lists all seven orders under the all-orders title.
		MyOrderActivity o = orders(99);
		assertEquals("全部订单", text(o, R.id.activity_title));
		assertEquals(7, o.orderList.size());
		for (int i = 0; i < 7; i++) {
			View v = o.adapter.getView(i, null, o.listView.refreshableView);
			String status = ((OrderItem) o.orderList.get(i)).getStatus();
			// Only the table line whose status matches is checked; the status is the assert
			// message, so a failure names it.
			for (String[] b : ROW_BUTTONS) {
				if (b[0].equals(status)) {
					assertEquals(status, b[1], button(v, R.id.statusButton));
					assertEquals(status, b[2], button(v, R.id.secondaryButton));
				}
			}
		}
		View recycled = row(o, "201501090001");
		// Reuses the unpaid order's row for the awaiting-confirmation order. The adapter must
		// restyle the recycled view, so its status button turns grey.
		o.adapter.getView(position(o, "201501080002"), recycled, o.listView.refreshableView);
		assertEquals(Color.parseColor("#A9A9A9"), ((TextView) recycled.findViewById(R.id.statusButton)).getCurrentTextColor());
	}

	@Test
	public void rowButtonsPayConfirmCancelDeleteAndOpenPages() throws Exception {
		MyOrderActivity o = orders(99);
		row(o, "201501090001").findViewById(R.id.statusButton).performClick();
		Intent pay = shadowOf(o).getNextStartedActivity();
		assertEquals("付款", pay.getStringExtra("title"));
		assertEquals(ApiConfig.payOrderUrl + "201501090001?appkey=YOUR_APP_KEY&access_token=" + TOKEN, pay.getStringExtra("url"));
		// On a received order, the secondary button opens the order detail.
		row(o, "201501010005").findViewById(R.id.secondaryButton).performClick();
		assertEquals(".UserOrderDetailsActivity", shadowOf(o).getNextStartedActivity().getComponent().getShortClassName());
		// The reminder toast is asserted without waiting, so it is shown at once.
		row(o, "201501070003").findViewById(R.id.statusButton).performClick();
		assertEquals("提醒成功~！", ShadowToast.getTextOfLatestToast());

		row(o, "201501050004").findViewById(R.id.statusButton).performClick();
		// Confirming receipt updates the order's status inside the loaded list.
		waitFor(() -> "已收货".equals(((OrderItem) o.orderList.get(position(o, "201501050004"))).getStatus()));
		row(o, "201501090001").findViewById(R.id.secondaryButton).performClick();
		waitFor(() -> "已取消".equals(((OrderItem) o.orderList.get(position(o, "201501090001"))).getStatus()));
		row(o, "201412280007").findViewById(R.id.statusButton).performClick();
		// Deleting removes the row from the list, and the server then reports the order as absent.
		waitFor(() -> position(o, "201412280007") < 0);
		assertEquals("订单不存在", order("201412280007").getString("reason"));
	}

	@Test
	public void orderDetailShowsAddressGroupsGoodsAndTotalsAndItsLinksAndConfirmsReceipt() throws Exception {
		UserOrderDetailsActivity d = detail("201501050004", "待收货");
		assertEquals("浙江省杭州市西湖区文三路1号", d.headerSubtitleView.getText().toString());
		// The recipient's name and phone are joined with six spaces.
		assertEquals("李小红      13800000000", d.headerNoteView.getText().toString());
		String total = order("201501050004").getString("total_price");
		assertEquals("￥" + total, d.totalPriceView.getText().toString());

		ListView list = d.listView.refreshableView;
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the last item of the header-wrapped adapter and holds the order number and
		// hotline.
		View footer = all.getView(all.getCount() - 1, null, list);
		assertEquals("订单号:201501050004", text(footer, R.id.order_number));
		footer.findViewById(R.id.order_popup_layout_hotline).performClick();
		// The hotline button starts a dial intent with a tel: URI.
		assertEquals("tel:4000000000", shadowOf(d).getNextStartedActivity().getDataString());

		View group = d.adapter.getView(0, null, list);
		assertEquals("20150105000401", text(group, R.id.order_id));
		assertEquals("￥" + total, text(group, R.id.total_order_price));
		group.findViewById(R.id.action_goto).performClick();
		// Tracking opens the express query URL filled in with the carrier code and tracking
		// number.
		assertEquals(String.format(ApiConfig.expressQueryUrl, "shunfeng", "SF1000000004"), shadowOf(d).getNextStartedActivity().getStringExtra("url"));
		ListView goods = (ListView) group.findViewById(R.id.goods);
		View item = goods.getAdapter().getView(0, null, goods);
		// Clicking a goods item opens a page titled with that item's text and carrying the product
		// id.
		goods.performItemClick(item, 0, 0);
		Intent page = shadowOf(d).getNextStartedActivity();
		assertEquals(text(item, R.id.order_id), page.getStringExtra("title"));
		assertEquals("1009", page.getStringExtra("id"));

		// While awaiting receipt, the detail hides its secondary button, as DETAIL_BUTTONS lists.
		assertEquals(View.GONE, d.secondaryButton.getVisibility());
		d.findViewById(R.id.order_popup_my_pay).performClick();
		// Confirming receipt finishes the screen, and the server then shows the order as received.
		waitFor(d::isFinishing);
		assertEquals("已收货", order("201501050004").getJSONArray("data").getJSONObject(0).getString("order_status"));
	}

	@Test
	public void eachStatusOfTheDetailShowsItsButtonsAndDeleteDeletesAFinishedOrder() throws Exception {
		for (String[] b : DETAIL_BUTTONS) {
			// The status passed in picks the buttons; the loop checks every status in the table.
			UserOrderDetailsActivity d = detail(b[0], b[1]);
			assertEquals(b[1], b[2], button(d.getWindow().getDecorView(), R.id.order_popup_my_pay));
			assertEquals(b[1], b[3], button(d.getWindow().getDecorView(), R.id.order_detail_delete));
		}
		UserOrderDetailsActivity unpaid = detail("201501090001", "待付款");
		unpaid.findViewById(R.id.order_popup_my_pay).performClick();
		// Paying from the detail opens the pay-login-check URL, not the list's pay URL.
		assertEquals(ApiConfig.payLoginCheckUrl + "/orderid/201501090001/?appkey=YOUR_APP_KEY&access_token=" + TOKEN,
				shadowOf(unpaid).getNextStartedActivity().getStringExtra("url"));

		UserOrderDetailsActivity finished = detail("201412300006", "已完成");
		finished.secondaryButton.performClick();
		// Deleting a finished order from the detail finishes the screen, and the server no longer
		// has the order.
		waitFor(finished::isFinishing);
		assertEquals("订单不存在", order("201412300006").getString("reason"));
	}
}
