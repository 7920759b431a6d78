/*
 * An immutable row of the order list, set once by the constructor and read by getters. Every value
 * is server text, including price and item count, which are not parsed here.
 */
package com.rp.repai.model;

/**
 * One order of the order list.
 */
public class OrderItem {
	private String orderId;
	private String time;
	private String status;
	private String price;
	private String picUrl;
	private String name;
	private String itemsCount;

	/** isPayment is not read. */
	public OrderItem(String orderId, String time, String status, String price, String picUrl,
			String name, String itemsCount, String isPayment) {
		this.orderId = orderId;
		this.time = time;
		this.status = status;
		this.price = price;
		this.picUrl = picUrl;
		this.name = name;
		this.itemsCount = itemsCount;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTime() {
		return time;
	}

	/** "待付款", "已取消", "待确认", "待发货", "待收货", "已收货" or "已完成". */
	public String getStatus() {
		return status;
	}

	public String getPrice() {
		return price;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getName() {
		return name;
	}

	public String getItemsCount() {
		return itemsCount;
	}
}
