/*
 * Holds the backend addresses and the session values that requests carry. Every address is a
 * static final string joined to base when the class loads. Some end in a path segment or query
 * key, and the caller appends a value to them; others are String.format patterns with numbered
 * %n$s slots. appoid and accessToken are plain mutable statics that code anywhere in the app can
 * read and overwrite.
 */
package com.rp.repai.utils;

import java.io.File;

import android.os.Environment;

/**
 * 接口地址与会话信息
 *
 * Every backend and web address is built from one base, which the system property
 * "repai.base" names (for example http://127.0.0.1:8080 for the backend replacement in stubs/).
 */
public class ApiConfig {

	/**
	 * Read once at class load, so setting the property later changes neither base nor any address
	 * built from it.
	 */
	public static final String base = System.getProperty("repai.base", "http://m.shop.example");

	/** The device id ("appoid"), set by MyApplication. */
	public static String appoid = "";
	/** The logged-in user's token; "" when logged out. */
	public static String accessToken = "";

	public static final String appSecret = "YOUR_APP_SECRET";

	/** Home tab pages: titles and the category id of each. */
	public static final String[] categoryNames = { "精选", "女装", "男装", "居家", "美食" };
	/**
	 * Parallel to categoryNames by position: the second title goes with "1". The two arrays must
	 * keep the same length and order.
	 */
	public static final String[] indexes = { "0", "1", "2", "3", "4" };

	/**
	 * Evaluated at class load from the external storage root. headImgPath is this same directory
	 * as an absolute path string.
	 */
	public static final File userImagesDir = new File(Environment.getExternalStorageDirectory(), "RePai/images/user");
	public static final String headImgPath = userImagesDir.getAbsolutePath();

	// user
	public static final String regLoginUrl = base + "/user/reg_login/appkey/100003";
	public static final String resetPasswordUrl = base + "/user/reset_password/appkey/100003";
	/**
	 * Formatted with phone, timestamp and token in that order, e.g.
	 * String.format(sendCodeUrlFormat, phone, SignUtil.getTimestamp(), token).
	 */
	public static final String sendCodeUrlFormat = base + "/user/send_code/phone/%1$s/timestamp/%2$s/token/%3$s";
	/**
	 * Ends in a path segment, so the token is appended directly: userInfoUrl + accessToken.
	 */
	public static final String userInfoUrl = base + "/user/info/access_token/";
	public static final String accessInfoUrl = base + "/user/access_info/access_token/";
	public static final String avatarUploadUrl = base + "/user/avatar_upload/access_token/";
	/**
	 * Unlike the path-style entries, this one ends in a query key, so the appended token travels
	 * as a query parameter.
	 */
	public static final String nickModifyUrl = base + "/user/modify/?access_token=";
	public static final String logoutUrl = base + "/user/logout/appoid/";
	public static final String billListUrl = base + "/user/bill/appoid/";
	public static final String browseHistoryUrl = base + "/user/history/appoid/";
	/**
	 * Takes four arguments: appoid, time, token, then the access token in the query.
	 */
	public static final String signinUrl = base + "/user/signin/appoid/%1$s/time/%2$s/token/%3$s?access_token=%4$s";
	public static final String levelIconUrl = base + "/images/level/";
	public static final String agreementUrl = base + "/user/agreement/";
	public static final String pushUrl = base + "/push/message/appoid/";

	// coins, menu, banner
	public static final String bankAppListUrl = base + "/bank/app_list/appoid/%1$s?access_token=%2$s";
	public static final String menuCategoryUrl = base + "/menu/menu_category_api/appkey/YOUR_APP_KEY/app_id/";
	public static final String menuImageUrl = base + "/image/menu/";
	public static final String bannerUrl = base + "/banner/index_api/appkey/YOUR_APP_KEY/appoid/%1$s?access_token=%2$s";

	// products
	public static final String categoryListUrl = base + "/item/category_list/cid/%1$s/start/%2$s/appoid/%3$s?access_token=%4$s&version=%5$s";
	public static final String searchCategoryUrl = base + "/item/search_category/cid/%1$s/start/%2$s/appoid/%3$s?access_token=%4$s";
	/**
	 * String.format inserts the arguments as they are and does not URL-encode them.
	 */
	public static final String searchItemsUrl = base + "/item/search_items/?category=%1$s&appoid=%2$s&access_token=%3$s";
	/** DetailListActivity: type (0 menu category, 1 keyword, 2 "9块9包邮"), key (the cid or the URL-encoded keyword), start, appoid, token. */
	public static final String productListUrl = base + "/item/list/type/%1$s/start/%3$s/appoid/%4$s?key=%2$s&access_token=%5$s";
	public static final String searchTaobaoUrl = base + "/search/search_taobao/?q=";
	public static final String pushItemUrl = base + "/item/detail/iid/%1$s/appoid/%2$s";
	public static final String favourUrl = base + "/item/favour/appoid/%1$s/iid/%2$s/type/%3$s/token/%4$s";
	public static final String cartUrl = base + "/cart/index/?uid=";
	public static final String cartUrlPrefix = base + "/cart/index/?access_token=";

	// stories
	public static final String storyTotalUrl = base + "/story/total/order/%1$s/desc/%2$s/start/%3$s/appoid/%4$s?access_token=%5$s";
	public static final String storyPersonUrl = base + "/story/person/order/%1$s/desc/%2$s/start/%3$s/appoid/%4$s/uid/%5$s?access_token=%6$s";
	public static final String storyLoveUrl = base + "/story/love/order/%1$s/desc/%2$s/start/%3$s/appoid/%4$s/uid/%5$s?access_token=%6$s";
	public static final String storyLovePutUrl = base + "/story/love_put/appoid/%1$s/story_id/%2$s/token/%3$s";
	public static final String storyPersonDeleteUrl = base + "/story/delete/story_id/%1$s?access_token=%2$s";
	public static final String storyReportDeleteUrl = base + "/story/report/story_id/%1$s?access_token=%2$s&type=%3$s";
	public static final String storyUploadUrl = base + "/story/upload/access_token/";

	// orders and pay
	public static final String orderListUrl = base + "/order/list/appkey/100003";
	public static final String orderInfoUrl = base + "/order/info";
	public static final String orderReceiptUrl = base + "/order/receipt/orderid/";
	public static final String orderDeleteUrl = base + "/order/delete/orderid/";
	public static final String orderCancelUrl = base + "/order/cancel/orderid/";
	public static final String payOrderUrl = base + "/item/pay/orderid/";
	public static final String payLoginCheckUrl = base + "/item/pay_check";
	public static final String payGatewayUrl = base + "/order/pay";
	public static final String expressQueryUrl = base + "/express/query/?com=%1$s&nu=%2$s";
}
