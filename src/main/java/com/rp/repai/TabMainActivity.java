package com.rp.repai;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.rp.repai.model.PushMessage;
import com.rp.repai.utils.ActivityTransition;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ScreenUtils;

/**
 * 主界面TabActivity
 */
public class TabMainActivity extends TabActivity {
	
	public static RadioButton homeRadioButton;
	/**
	 * Holds the push message from the latest intent; each new intent overwrites it.
	 */
	private PushMessage pushMessage = null;
	//第一次按返回键的时间
	private long lastBackPressTime = 0;
	
	/**
	 * Offers three choices, each handled by its own listener object given this activity: exit,
	 * minimize or cancel.
	 */
	protected void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new ExitDialogListener(this));
		builder.setNeutralButton("最小化", new ExitMinimizeListener(this));
		builder.setNegativeButton("取消", new ExitCancelListener(this));
		builder.create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		System.out.println("点击了");
		boolean ret = false; 
		// Only the back key's down event is handled here; every other event, including the back
		// key's up event, goes to the default dispatch.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			System.out.println("点击了1");
			long currentTimeMillis = System.currentTimeMillis();
			// lastBackPressTime is compared but not written in this class, so the dialog shows
			// whenever the current time exceeds it by more than 2000 ms.
			if(currentTimeMillis-lastBackPressTime > 2000){
				showExitDialog();
				// Both branches return false without calling super, so a back press never reaches
				// the default handling that would finish the activity.
				ret = false;
			} else{
				ret = false;
			}
		} else{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rp_tabactivity);
		
		ScreenUtils.init(this);
		
		// Tabs are added in bottom-bar order, and their tags are what the checked-change listener
		// receives along with tabHost.
		TabHost tabHost = getTabHost();
		homeRadioButton = (RadioButton) findViewById(R.id.button_home);
		tabHost.addTab(tabHost.newTabSpec("TS_HOME").setIndicator("TS_HOME").setContent(new Intent(this, MainActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TS_COMMEND").setIndicator("TS_COMMEND").setContent(new Intent(this, ReXunActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TS_SAVE").setIndicator("TS_SAVE").setContent(new Intent(this, GuShiListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TS_SAVE1").setIndicator("TS_SAVE1").setContent(new Intent(this, ReBiActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TS_LOGIN").setIndicator("TS_LOGIN").setContent(new Intent(this, WodeActivity.class)));
		
		//为底部导航tab切换添加处理
		RadioGroup rg = (RadioGroup)findViewById(R.id.rp_radiogroup);
		rg.setOnCheckedChangeListener(new BottomTabCheckedListener(this, tabHost));
		
		// The types "push" and "present" open the same in-app web page; "browser" hands the URL to
		// any app that can view it; other types are ignored.
		pushMessage = (PushMessage) getIntent().getSerializableExtra("push");
		if (pushMessage != null) {
			if (pushMessage.getType().equals("push")) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", pushMessage.getUrl());
				intent.putExtra("title", "活动");
				intent.putExtra("type", 1);
				ActivityTransition.setTransition(R.anim.newfour,R.anim.oldfour);
				startActivity(intent);
			}else if (pushMessage.getType().equals("present")) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", pushMessage.getUrl());
				intent.putExtra("title", "活动");
				intent.putExtra("type", 1);
				ActivityTransition.setTransition(R.anim.newfour,R.anim.oldfour);
				startActivity(intent);
			} else if (pushMessage.getType().equals("browser")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(pushMessage.getUrl()));
				ActivityTransition.setTransition(R.anim.newfour,R.anim.oldfour);
				startActivity(intent);
			}
		}

		//处理外部链接唤起
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				if (isAppLink(uri, "app_bridge_closewebview", "")) {
					Intent intent = new Intent("repai_action_order");  
					intent.putExtra("status", "true");
					intent.putExtra("type", ActionType.WEIXINZHIFU);
				    sendBroadcast(intent);    
				} else if (isAppLink(uri, "m.shop.example", "/item")) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("url", uri.toString().replace("shopapp://", "http://") + (uri.getQuery() == null ? "?" : "&") + "appkey=" + 100003 + "&appoid=" + ApiConfig.appoid);
					intent.putExtra("title", "活动");
					intent.putExtra("type", 1);
					ActivityTransition.setTransition(R.anim.newfour,R.anim.oldfour);
					startActivity(intent);
				}
			}
		}
		
		
	}
	
	 @Override
	 protected void onNewIntent(Intent intent) {  
		    super.onNewIntent(intent);
		    // Uses the intent passed in, not getIntent(), which still returns the intent that
		    // first created the activity.
		    pushMessage = (PushMessage) intent.getSerializableExtra("push");
			if (pushMessage != null) {
				if (pushMessage.getType().equals("push")) {
					Intent intent2 = new Intent(this, WebViewActivity.class);
					intent2.putExtra("url", pushMessage.getUrl());
					intent2.putExtra("title", "活动");
					intent2.putExtra("type", 1);
					ActivityTransition.setTransition(R.anim.newfour,R.anim.oldfour);
					startActivity(intent2);
				}else if (pushMessage.getType().equals("present")) {
					Intent intent2 = new Intent(this, WebViewActivity.class);
					intent2.putExtra("url", pushMessage.getUrl());
					intent2.putExtra("title", "活动");
					intent2.putExtra("type", 1);
					ActivityTransition.setTransition(R.anim.newfour,R.anim.oldfour);
					startActivity(intent2);
				} else if (pushMessage.getType().equals("browser")) {
					Intent intent2 = new Intent();
					intent2.setAction(Intent.ACTION_VIEW);
					intent2.setData(Uri.parse(pushMessage.getUrl()));
					ActivityTransition.setTransition(R.anim.newfour,R.anim.oldfour);
					startActivity(intent2);
				}
			}
			
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				if (uri != null) {
					if (isAppLink(uri, "app_bridge_closewebview", "")) {
						// Reusing the parameter variable is harmless here because the incoming
						// intent is not read after this point.
						intent = new Intent("repai_action_order");  
						intent.putExtra("status", "true");
						intent.putExtra("type", ActionType.WEIXINZHIFU);
					    sendBroadcast(intent);    
					} else if (isAppLink(uri, "m.shop.example", "/item")) {
						Intent intent2 = new Intent(this, WebViewActivity.class);
						intent2.putExtra("url", uri.toString().replace("shopapp://", "http://") + (uri.getQuery() == null ? "?" : "&") + "appkey=" + 100003 + "&appoid=" + ApiConfig.appoid);
						intent2.putExtra("title", "活动");
						intent2.putExtra("type", 1);
						ActivityTransition.setTransition(R.anim.newfour,R.anim.oldfour);
						startActivity(intent2);
					}
				}
			}
			
			
	    }
	
	/**
	 * The scheme must be exactly "shopapp", but the host is compared without regard to case. An
	 * empty pathPrefix accepts any path, even a null one. Otherwise a null path fails, and for
	 * example "/items/1" passes the "/item" prefix.
	 */
	private static boolean isAppLink(Uri uri, String host, String pathPrefix) {
		if (!"shopapp".equals(uri.getScheme()) || !host.equalsIgnoreCase(uri.getHost())) {
			return false;
		}
		String path = uri.getPath();
		return pathPrefix.length() == 0 || (path != null && path.startsWith(pathPrefix));
	}
	
	@Override
    protected void onPause() {
		// Applies the stored pending transition only when both animation ids are nonzero, then
		// resets them so that a later pause does not replay them. This runs before
		// super.onPause().
		if (ActivityTransition.enterAnim != 0 && ActivityTransition.exitAnim != 0) {
	        super.overridePendingTransition(ActivityTransition.enterAnim, ActivityTransition.exitAnim);
	        ActivityTransition.reset();
        }
		super.onPause();
	}
}
