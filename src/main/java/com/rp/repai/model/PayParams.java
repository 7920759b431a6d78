/*
 * Carries the pay parameters for one order in one of two shapes. Each constructor fills only its
 * own gateway's fields and leaves the rest at "" (timeStamp at 0). Callers must read the getters
 * of the gateway they asked for. Only partnerId is set by both constructors.
 */
package com.rp.repai.model;

/**
 * The pay gateway's parameters for one order: the Alipay form (order, seller, notify URL) or the
 * WeChat form (prepay id, nonce, time stamp, sign). partnerId is the merchant's id at either
 * gateway.
 */
public class PayParams {
	private String partnerId = "";
	private String notifyUrl = "";
	private String subject = "";
	private String outTradeNo = "";
	private String sellerId = "";
	private String totalFee = "";
	private String appId = "";
	private String nonceStr = "";
	private String packageValue = "";
	private String prepayId = "";
	private String sign = "";
	/**
	 * Only the WeChat constructor sets timeStamp; an Alipay object returns 0.
	 */
	private int timeStamp;

	/** Alipay; status is not read. */
	public PayParams(Boolean status, String notifyUrl, String subject, String outTradeNo,
			String partnerId, String sellerId, String totalFee) {
		this.notifyUrl = notifyUrl;
		this.subject = subject;
		this.outTradeNo = outTradeNo;
		this.partnerId = partnerId;
		this.sellerId = sellerId;
		this.totalFee = totalFee;
	}

	/** WeChat; retmsg and retcode are not read. */
	public PayParams(String appId, String nonceStr, String packageValue, String partnerId,
			String prepayId, String retmsg, String sign, int retcode, int timeStamp) {
		this.appId = appId;
		this.nonceStr = nonceStr;
		this.packageValue = packageValue;
		this.partnerId = partnerId;
		this.prepayId = prepayId;
		this.sign = sign;
		this.timeStamp = timeStamp;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getSubject() {
		return subject;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getSellerId() {
		return sellerId;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public String getAppId() {
		return appId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getSign() {
		return sign;
	}

	public int getTimeStamp() {
		return timeStamp;
	}
}
