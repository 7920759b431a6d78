/*
 * An immutable record of one shop's part of an order, built once by the constructor and read
 * through getters. Prices, status and shipping values stay as server text.
 */
package com.rp.repai.model;

import java.util.List;

/**
 * The part of an order that one shop ships, with its goods (OrderProduct).
 */
public class OrderGroup {
	private String subOrderId;
	private String orderStatus;
	private String shipCompany;
	private String shipNo;
	private String totalPrice;
	/**
	 * Raw list: the elements should be OrderProduct, as the getter says; a wrong element fails
	 * only when a caller casts it.
	 */
	private List items;

	/** The Weibo and WeChat ids, remark, shop name, nick and item count are not read. */
	public OrderGroup(String subOrderId, String weiboUid, String weixinUid, String remark,
			String shopName, String nick, String orderStatus, String shipCompany, String shipNo,
			String itemsCount, String totalPrice, List items) {
		this.subOrderId = subOrderId;
		this.orderStatus = orderStatus;
		this.shipCompany = shipCompany;
		this.shipNo = shipNo;
		this.totalPrice = totalPrice;
		this.items = items;
	}

	public String getSubOrderId() {
		return subOrderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getShipCompany() {
		return shipCompany;
	}

	public String getShipNo() {
		return shipNo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	/** OrderProduct elements. */
	public List getItems() {
		return items;
	}
}
