/*
 * Sets up process-wide state once when the application starts. It configures the shared image
 * loader and loads the appoid and access token into ApiConfig's static fields, generating and
 * saving an appoid when none is stored. When a token exists it starts a user-info sync, then
 * creates the WeChat and QQ SDK handles. Finally it copies Umeng online parameters into
 * PreferenceStore. Activities that build request URLs from ApiConfig rely on this having run
 * first.
 */
package com.rp.repai;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rp.repai.task.UserInfoSyncTask;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.SignUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class MyApplication extends Application {

	/**
	 * Shared across the process. onCreate assigns both, and the getters create them lazily if they
	 * are still null.
	 */
	private static Tencent tencent;
	private static IWXAPI wxApi;

	public static Tencent getTencent(Context context) {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		return tencent;
	}

	public static IWXAPI getWxApi(Context context) {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		}
		return wxApi;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// UIL

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_guanzhu).cacheInMemory().cacheOnDisc().build();

		// The memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes. The disc cache keeps up
		// to 100 files named by MD5. LIFO processing loads the most recently requested images
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.defaultDisplayImageOptions(defaultOptions).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100).build();
		ImageLoader.getInstance().init(config);

		// 用户ID
		ApiConfig.appoid = PreferenceStore.instance.getAppoid(this);
		// An empty stored value means no id exists yet, so one is generated and persisted. Later
		// launches then reuse the same id.
		if (ApiConfig.appoid.equals("")) {
			ApiConfig.appoid = SignUtil.generate(this);
			PreferenceStore.instance.setAppoid(this, ApiConfig.appoid);
		}
		ApiConfig.accessToken = PreferenceStore.instance.getAccessToken(this);

		// An empty token means no login. With a token, the sync URL is userInfoUrl followed
		// directly by the token.
		if (!ApiConfig.accessToken.equals("")) {
			UserInfoSyncTask userInfoSyncTask = new UserInfoSyncTask(this);
			String url = ApiConfig.userInfoUrl + ApiConfig.accessToken;
			userInfoSyncTask.execute(url);
		}

		// 初始化微信相关的api
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Registers the app id with the WeChat client so it accepts requests from this app.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// 友盟配置更新
		MobclickAgent.updateOnlineConfig(this);
		String time = MobclickAgent.getConfigParams(this, "kefu_time");
		String qq = MobclickAgent.getConfigParams(this, "kefu_qq");
		String phone = MobclickAgent.getConfigParams(this, "kefu_phone");

		// The activity image and URL are saved whatever value comes back, including null or empty.
		// The service time, QQ and phone below are saved only when non-empty, so earlier stored
		// values survive an empty reply.
		PreferenceStore.instance.setUmHdImg(this, MobclickAgent.getConfigParams(this, "huodong_img"));
		PreferenceStore.instance.setUmHdUrl(this, MobclickAgent.getConfigParams(this, "huodong_url"));
		if (time != null && !time.equals("")) {
			PreferenceStore.instance.setUmServiceTime(this, time);
		}

		if (qq != null && !qq.equals("")) {
			PreferenceStore.instance.setUmQq(this, qq);
		}

		if (phone != null && !phone.equals("")) {
			PreferenceStore.instance.setUmPhone(this, phone);
		}

	}
}
