/*
 * The result of an order details request, in one of two shapes: the long constructor for an order
 * and the two-argument one for a refusal. Fields a constructor does not set keep their "" or
 * empty-list defaults. Callers check isSuccess before reading the address or the groups.
 */
package com.rp.repai.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one order: the buyer's address and the parts (OrderGroup), or, when the server
 * refused, the reason.
 */
public class OrderInfo {
	private boolean success;
	private String reason = "";
	private String totalPrice = "";
	private String realName = "";
	private String phone = "";
	private String address = "";
	private List orderGroups = new ArrayList();

	/**
	 * Leaves success false and reason "", so the object reads as a refusal with no reason.
	 */
	public OrderInfo() {
	}

	/** orderId, payGateway and isPayment are not read. */
	public OrderInfo(boolean success, String totalPrice, String orderId, String payGateway,
			String realName, String phone, String address, String isPayment, List orderGroups) {
		this.success = success;
		this.totalPrice = totalPrice;
		this.realName = realName;
		this.phone = phone;
		this.address = address;
		this.orderGroups = orderGroups;
	}

	/**
	 * The refusal form leaves totalPrice, the buyer fields and the group list at their empty
	 * defaults.
	 */
	public OrderInfo(boolean success, String reason) {
		this.success = success;
		this.reason = reason;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getReason() {
		return reason;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getRealName() {
		return realName;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	/** OrderGroup elements. */
	public List getOrderGroups() {
		return orderGroups;
	}
}
