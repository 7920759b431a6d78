/*
 * Builds the account tab page inside a tab host. On creation it binds views, sizes three strips
 * from the screen width, and starts background threads. Those threads fetch profile info, the
 * avatar, order counts and one extra count; each posts a numbered message to one shared Handler,
 * which updates the views on the main thread. The access token from AppFlag decides whether a
 * tapped entry opens its page or a login screen that is handed the target. onResume re-reads the
 * token and either reloads everything or hides the signed-in views.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.InfoBean;
import com.rp.repai.vo.NumBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 我的页面
 */
public class MeActivity extends Activity{

	/**
	 * Three strips whose heights init derives from the phone width, so they keep fixed proportions
	 * on any screen.
	 */
	private LinearLayout ll0, ll1, ll2;
	/**
	 * Written by the loadData worker thread and read by the handler on message 3005, and by the
	 * portrait click listener.
	 */
	private InfoBean infoBean;
	/**
	 * Written by the loadNum worker and read by the handler on message 3009 to show or hide the
	 * three count badges.
	 */
	private NumBean numBean;
	private DataParsing dataParsing = new DataParsing();
	public ImageLoader imageLoader = new ImageLoader(this);
	private ImageView portrait, login;
	private RelativeLayout head, layout1, layout2, layout3, layout4, layout5, tv1_layout, tv2_layout, tv3_layout, rightNumLayout;
	private TextView zhanghao, rebi, tv1_num, tv2_num, tv3_num, rightNum;
	private RelativeLayout tv1_1, tv1_2, tv1_3, tv1_4, checkallorder;
	private RelativeLayout tv2_1, tv2_2, tv2_3, tv2_4;
	/**
	 * Avatar address written by the loadHead worker; a null value makes the handler show the
	 * default drawable.
	 */
	private String user_avatar;
	/**
	 * Null means signed out; every listener branches on this field, which onCreate and onResume
	 * reload from AppFlag.
	 */
	private String access_token;
	private RelativeLayout mCLayout;
	/**
	 * Count returned by getPCAllNunber; zero hides the right badge and any other value is shown in
	 * it.
	 */
	private int mCNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_me);
		// Starts the Umeng push agent with the application context.
		PushAgent.getInstance(getApplicationContext()).onAppStart();/* 友盟推送 */
		MyApplication.getInstance().addActivity(this);
		// Taken once here so the loads and listeners below see the same token until onResume reads
		// it again.
		access_token = AppFlag.getAccess_token();
		
		// Views must be bound before any load starts, because the handler writes into these fields
		// as soon as a message arrives.
		init();/* 赋值 */
		// The info, head and count loads start even without a token; the handler only reveals the
		// header when a parsed infoBean is present.
		loadData();

		// The extra count endpoint is queried only when signed in.
		if(access_token != null){
			loadPCData();
		}

		loadHead();
		loadNum();
		listener();
		
		// 创建IntentFilter对象
		IntentFilter filter = new IntentFilter();
		// 指定BroadcastReceiver监听的Action
		filter.addAction("myaction");
		// 注册BroadcastReceiver
		myBroadcastReceiver = new MyBroadcastReceiver();
		// Registered for the whole activity lifetime; each "myaction" broadcast only refreshes the
		// extra count badge.
		registerReceiver(myBroadcastReceiver, filter);
	}

	// 自定义一个广播接收者
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the token from AppFlag instead of the field, so a login that happened
			// elsewhere is seen before onResume refreshes the field.
			if (AppFlag.getAccess_token() != null) {
				loadPCData();
			}
		}
	}

	private MyBroadcastReceiver myBroadcastReceiver;

	/**
	 * 监听切换
	 */
	private void listener() {
		// Signed in, the header area opens the personal centre; signed out, it opens login with
		// flag 4006 and no target URL.
		mCLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that SomeUtil.isFastClick reports are ignored, so a double tap does not
				// start two screens.
				if (!SomeUtil.isFastClick()){
					if (access_token != null) {
						Intent intent = new Intent(getApplicationContext(), PersionCenterActivity.class);
						startActivity(intent);
						// The transition is set on the parent activity that hosts this one as a
						// tab.
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					} else {
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						intent.putExtra("flag", 4006);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		
		// The login button sits in place of the header while signed out, as onResume and the 3005
		// case arrange; it passes flag 4.
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(MeActivity.this, LoginActivity.class);
					intent.putExtra("flag", 4);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
			}
		});

		// Rows layout1 to layout5 share one pattern over the order-status URL with type 0, 3, 4, 5
		// and 10; layout1 also adds pay=weixin.
		layout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this,
								WebActivity.class);
						// Signed in, the token goes into the query string; for layout1 the page
						// gets oderstatus plus &access_token=<token>&pay=weixin&type=0.
						intent.putExtra("url", HttpUrl.oderstatus + "&access_token="
								+ access_token+"&pay=weixin&type=0");
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else {
						Intent intent = new Intent(MeActivity.this,
								LoginActivity.class);
						// Signed out, the same URL without the token is handed to LoginActivity
						// along with isweb.
						intent.putExtra("url", HttpUrl.oderstatus+"&pay=weixin&type=0");
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		
		layout2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this,
								WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus + "&access_token="
								+ access_token+"&type=3");
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else {
						Intent intent = new Intent(MeActivity.this,
								LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type=3");
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}

			}
		});
		
		layout3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this,
								WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus + "&access_token="
								+ access_token+"&type=4");
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else {
						Intent intent = new Intent(MeActivity.this,
								LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type=4");
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		
		layout4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this,
								WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus + "&access_token="
								+ access_token+"&type=5");
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					} else {
						Intent intent = new Intent(MeActivity.this,
								LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type=5");
						intent.putExtra("isweb", "0");
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		
		layout5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this,
								WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus + "&access_token="
								+ access_token+"&type=10");
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					} else {
						Intent intent = new Intent(MeActivity.this,
								LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type=10");
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		
		// tv1_1, tv1_2, tv1_3 and tv2_1 follow one pattern: with a token, WebActivity gets flag 4
		// and the page URL plus the token; without one, LoginActivity gets the bare URL and isweb.
		tv1_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", HttpUrl.duihuan+"&access_token="+access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					} else {
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.duihuan);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		
		tv1_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", HttpUrl.rebi+"&access_token="+access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					} else {
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.rebi);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		
		tv1_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", HttpUrl.jiangpin+"&access_token="+access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					} else {
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.jiangpin);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		
		// Collections need a signed-in user; otherwise login opens with flag 4001 and no URL.
		tv1_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {

					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this, CollectActivity.class);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					} else {
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("flag", 4001);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});

		tv2_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", HttpUrl.address+"&access_token="+access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					} else {
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.address);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});

		tv2_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					// Settings and customer service open whether or not the user is signed in.
					Intent intent = new Intent(MeActivity.this, NewSettingActivity.class);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
			}
		});

		tv2_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(), CustomerServiceActivity.class);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		
		tv2_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Forwards the shown account name plus the birthday and sex held in infoBean to the
		// profile editor.
		portrait.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(MeActivity.this, NewMyInfoActivity.class);
					intent.putExtra("alias", zhanghao.getText().toString());
					intent.putExtra("birth", infoBean.getRp_birthday());
					intent.putExtra("sex", infoBean.getRp_sex());
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
		
				}
			}
		});
		
		// Adds the channel, a scheme value and the app id from AppInfoHelper to the order-status
		// URL; the two branches send different shce values.
		checkallorder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()){
					if (access_token != null) {
						Intent intent = new Intent(MeActivity.this,
								WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus + "&access_token="
								+ access_token + "&app_channel=android&shce=sampleuser&app_oid=" + AppInfoHelper.getAppoid(MeActivity.this));
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else {
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&app_channel=android&shce=repaiziying&app_oid=" + AppInfoHelper.getAppoid(MeActivity.this));
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The token is appended raw to infoUrl, with no parameter name added here.
		final String infoUrl = HttpUrl.infoUrl + access_token;
		new Thread(new Runnable() {
			public void run() {
				try {
					// Runs off the main thread; the result is handed over through the field, and
					// message 3005 tells the handler to read it.
					infoBean = dataParsing.getInfo(MeActivity.this, infoUrl);
					handler.sendMessage(handler
							.obtainMessage(3005));
				} catch (Exception e) {
					// On any exception it sends 1001, which the handler treats like 3005, so
					// whatever infoBean already holds is shown again.
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 加载头像
	 */
	private void loadHead() {
		// Uses the same info URL as loadData; getAvatar extracts only the avatar address from that
		// response.
		final String user_avatar_url = HttpUrl.infoUrl + access_token;
		new Thread(new Runnable() {
			public void run() {
				try {
					user_avatar = dataParsing.getAvatar(MeActivity.this, user_avatar_url);
					handler.sendMessage(handler.obtainMessage(3008));
				} catch (Exception e) {
					// loadHead and loadNum also report failure as 1001, so a failed avatar or
					// count load re-renders the info header, not the avatar or badges.
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 加载数量
	 */
	private void loadNum() {
		// Order counts come from numUrl with the token appended.
		final String numUrl = HttpUrl.numUrl + access_token;
		new Thread(new Runnable() {
			public void run() {
				try {
					numBean = dataParsing.getNum(MeActivity.this, numUrl);
					handler.sendMessage(handler.obtainMessage(3009));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 初始化
	 */
	private void init() {
		ll0 = (LinearLayout) findViewById(R.id.ll0);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		login = (ImageView) findViewById(R.id.login);
		head = (RelativeLayout) findViewById(R.id.head);
		checkallorder = (RelativeLayout) findViewById(R.id.checkallorder);
		portrait = (ImageView) findViewById(R.id.portrait);
		zhanghao = (TextView) findViewById(R.id.zhanghao);
		rebi = (TextView) findViewById(R.id.rebi);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		layout5 = (RelativeLayout) findViewById(R.id.layout5);
		tv1_1 = (RelativeLayout) findViewById(R.id.tv1_1);
		tv1_2 = (RelativeLayout) findViewById(R.id.tv1_2);
		tv1_3 = (RelativeLayout) findViewById(R.id.tv1_3);
		tv1_4 = (RelativeLayout) findViewById(R.id.tv1_4);
		tv2_1 = (RelativeLayout) findViewById(R.id.tv2_1);
		tv2_2 = (RelativeLayout) findViewById(R.id.tv2_2);
		tv2_3 = (RelativeLayout) findViewById(R.id.tv2_3);
		tv2_4 = (RelativeLayout) findViewById(R.id.tv2_4);
		tv1_num = (TextView) findViewById(R.id.tv1_num);
		tv2_num = (TextView) findViewById(R.id.tv2_num);
		tv3_num = (TextView) findViewById(R.id.tv3_num);
		tv1_layout = (RelativeLayout) findViewById(R.id.tv1_layout);
		tv2_layout = (RelativeLayout) findViewById(R.id.tv2_layout);
		tv3_layout = (RelativeLayout) findViewById(R.id.tv3_layout);
		mCLayout = (RelativeLayout) findViewById(R.id.mCLayout);
		rightNumLayout	= (RelativeLayout) findViewById(R.id.rightNumLayout);
		rightNum		= (TextView) findViewById(R.id.rightNum);

		// Multiplying before dividing keeps integer division from truncating the ratio: a
		// 720-pixel width gives 720*12/66 = 130 for ll0.
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth() * 12 / 66);
		// For width 720, ll1 gets 141840/360 = 394 pixels and ll2 gets 141840/480 = 295, with the
		// remainder dropped.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth(), (AppFlag.getPhoneWidth() * 197 / 360));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth(), (AppFlag.getPhoneWidth() * 197 / 480));

		ll0.setLayoutParams(params0);
		ll1.setLayoutParams(params1);
		ll2.setLayoutParams(params2);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it handles messages
	 * there and may touch views; the worker threads only post to it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

				case 1001:
				// Codes 1001 and 3005 share this branch on purpose, so a failed load still renders
				// a previously parsed infoBean.
				case 3005:
					if (infoBean != null) {
						login.setVisibility(View.GONE);
						head.setVisibility(View.VISIBLE);
						// A nickname that is null, empty or the literal text "null" counts as
						// missing, and the phone number is shown instead.
						if (infoBean.getRp_nick() == null
								|| "".equals(infoBean.getRp_nick())
								|| "null".equals(infoBean.getRp_nick())) {
							zhanghao.setText(infoBean.getRp_phone());
						} else {
							zhanghao.setText(infoBean.getRp_nick());
						}
						// An empty coin string shows "0热币"; a value like "35" shows "35热币".
						if (infoBean.getRp_coin().equals("")) {
							rebi.setText("0热币");
						} else {
							rebi.setText(infoBean.getRp_coin() + "热币");
						}
					}
					break;
				case 3008:
					if (user_avatar != null) {
						imageLoader.DisplayImage(user_avatar, MeActivity.this, portrait, 0, R.drawable.touxiang, "2");
					} else {
						portrait.setImageResource(R.drawable.touxiang);
					}
					break;
				case 3009:
					if (numBean != null) {
						// Each nonzero count shows its badge; for example type0=2, type3=0 and
						// type4=1 show badges 2 and 1 and hide the middle one.
						if (numBean.getType0() != 0) {
							tv1_layout.setVisibility(View.VISIBLE);
							tv1_num.setText(numBean.getType0() + "");
						} else {
							tv1_layout.setVisibility(View.GONE);
						}

						if (numBean.getType3() != 0) {
							tv2_layout.setVisibility(View.VISIBLE);
							tv2_num.setText(numBean.getType3() + "");
						} else {
							tv2_layout.setVisibility(View.GONE);
						}

						if (numBean.getType4() != 0) {
							tv3_layout.setVisibility(View.VISIBLE);
							tv3_num.setText(numBean.getType4() + "");
						} else {
							tv3_layout.setVisibility(View.GONE);
						}
					}
					break;

				case 4008:
					// A count of 5 shows the right badge with "5"; 0 hides it.
					if (mCNumber != 0){
						rightNumLayout.setVisibility(View.VISIBLE);
						rightNum.setText(mCNumber + "");
					}else {
						rightNumLayout.setVisibility(View.GONE);
					}
					break;
				case 4009:
					// Code 4009 comes from a failed extra-count load and always hides the badge.
					rightNumLayout.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Pc接口数据接口
	 */
	private void loadPCData() {
		// Reads the token from AppFlag at call time, as the broadcast receiver also relies on.
		final String headUrl = HttpUrl.PCALLNUMBER+"&access_token="+AppFlag.getAccess_token();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Assigned on the worker thread and then read by the handler under message
					// 4008.
					mCNumber = dataParsing.getPCAllNunber(headUrl,MeActivity.this);
					handler.sendMessage(handler.obtainMessage(4008));
				} catch (Exception e) {
					System.out.println("***************加载头部出错");
					// Any failure hides the badge rather than leaving an old count on screen.
					handler.sendMessage(handler.obtainMessage(4009));
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: it clicks the main radio button and switches the tab host to "main",
		// so this activity is not closed by the key.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The radio group and tab host come from AppFlag and are expected to be set by the
			// hosting screen before any key press.
			AppFlag.getRadioGroup().findViewById(R.id.radio_main).performClick();
			AppFlag.getTabHost().setCurrentTabByTag("main");
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	};

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every return, so a login or logout done in another screen takes effect
		// here.
		access_token = AppFlag.getAccess_token();
		// Signed out, the login button replaces the header and all four badges are hidden without
		// any network call.
		if (access_token == null) {
			login.setVisibility(View.VISIBLE);
			head.setVisibility(View.GONE);
			tv1_layout.setVisibility(View.GONE);
			tv2_layout.setVisibility(View.GONE);
			tv3_layout.setVisibility(View.GONE);
			rightNumLayout.setVisibility(View.GONE);
		}else{
			// Signed in, all four loads restart; on first launch onResume follows onCreate, so
			// each load is started from both.
			loadPCData();
			loadData();
			loadNum();
			loadHead();
		}
		// The Umeng page name opened here must match the onPageEnd call in onPause; the Baidu
		// StatService calls are paired in the same way.
		MobclickAgent.onPageStart("我的");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Paired with registerReceiver in onCreate.
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

}
