/*
 * Bare request kinds with no fields. DEFAULT is listed first, so its ordinal is 0, and the rest
 * follow in declared order.
 */
package com.rp.repai.utils;

/**
 * 请求类型：任务广播 "repai_action_order" 时随 "type" 一起发出，接收者按它分派。
 */
public enum ActionType {
	DEFAULT,
	/** 故事点赞 */
	GUSHILOVE,
	/** 商品顶/踩 */
	SPLOVE,
	/** 删除故事 */
	DELGUSHI,
	/** 订单操作（确认收货、删除、取消） */
	ORDER,
	/** 微信支付 */
	WEIXINZHIFU,
	/** 找回密码（发送验证码） */
	ZHAOHUIMIMA,
	/** 举报 */
	JUBAO,
	/** 修改性别 */
	UPDATESEX,
	/** 退出登录 */
	OUTLOGIN,
	/** 修改昵称 */
	UPDATENAME
}
