/*
 * Collects a phone number and password, checks them locally, and sends a signed login request
 * through LoginTask. Typing, focus, editor and click behaviour live in separate listener classes
 * that all receive this activity, so initViews must run before initListeners. login builds the
 * request URL from device details, a timestamp and a token signed over the credentials. When the
 * page becomes visible again with an access token already set, it closes itself.
 */
package com.rp.repai;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.utils.SignUtil;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends SwipeBackActivity {
	
	
	private EditText phoneEdit = null;
	EditText passwordEdit = null;
	private TextView registerLink = null, backText, agreementText;
	private Button loginButton = null;
	ImageView clearPhoneButton, clearPasswordButton, phoneIconView, lockIconView;
	private CheckBox agreementCheck;
	/**
	 * Six TextViews, p1 to p6, added in that order by initViews.
	 */
	List textViews = new ArrayList();
	private String
	phone = null,
	password = null,
	requestUrl = null;
	ProgressDialog progressDialog = null;
	
	
	/**
	 * Every listener receives this activity to reach its views, so this must run after initViews
	 * has looked them up.
	 */
	private void initListeners(){
		
		phoneEdit.addTextChangedListener(
				new PhoneNumberTextWatcher(this, phoneEdit)
		);
		registerLink.setOnClickListener(
				new LoginRegisterClickListener(this)
		);
		backText.setOnClickListener(new LoginCancelClickListener(this));
		
		passwordEdit.addTextChangedListener
		(new PasswordTextWatcher(this));
		loginButton.setOnClickListener(
				new LoginSubmitClickListener(this)
		);
		
		phoneEdit.setOnFocusChangeListener(new LoginIconFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new LoginFieldFocusListener(this));
		passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
		
		
	}
	/**
	 * Spaces are stripped from the phone number, so an entry typed as "138 0013 8000" counts as 11
	 * characters; the password is only trimmed at its ends.
	 */
	final void login(){
		
		this.phone = phoneEdit.getText().toString()
				.replace(" ", "");
		this.password = passwordEdit.getText().toString()
				.trim();

		// Checks run in the order phone, password, agreement. The first failure shows its toast
		// and stops; only length is checked, not digits.
		if(this.phone==null||phone.length()!=11)
		{
			Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The password must be exactly 6 characters after trimming.
		if(this.password==null||password.length()!=6)
		{
			Toast.makeText(this, "请输入正确的密码！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(!agreementCheck.isChecked()){
			Toast.makeText(this, "请阅读并同意协议！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		try {

			// The timestamp is read once, so the signed string and the URL carry the same value.
			String timestamp = SignUtil.getTimestamp();
			// The signed string joins app id, app secret, phone, password and timestamp with no
			// separators.
			String token = SignUtil.sign("YOUR_APP_ID" + ApiConfig.appSecret
					+ phone + password + timestamp);

			 // Path segments alternate name and value; network type and phone model are
			 // URL-encoded before going into the path.
			 requestUrl = ApiConfig.regLoginUrl + "/appoid/"
					+ ApiConfig.appoid + "/appversion/" + SignUtil.getAppVersion(this)
					+ "/osversion/" + SignUtil.getOsVersion() + "/network/" + SignUtil.encode(SignUtil.getNetworkType(this))
					+ "/screenwidth/" + ScreenUtils.screenWidth 
					+ "/screenheight/" + ScreenUtils.screenHeight
					+ "/phonetype/" + SignUtil.encode(SignUtil.getPhoneModel())
					+ "/timestamp/" + timestamp + "/token/" + token
					+ "/phone/" + phone;
			// The password goes in the POST body, not the URL that servers and proxies log.
			new LoginTask(this).execute(new String[]{requestUrl, "password=" + SignUtil.encode(password)});
		} catch (Exception e) {
			// Any failure while building the request is printed, and login stops without a toast.
			e.printStackTrace();
			return;
		}
		
	}
	private void initViews(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setTitle("提示信息");
		progressDialog.setMessage("正在注销，请稍后......");
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		passwordEdit = (EditText) findViewById(R.id.password);
		registerLink = (TextView) findViewById(R.id.register_lnk);
		backText = (TextView) findViewById(R.id.back_btn);
		agreementText = (TextView) findViewById(R.id.agreement);
		loginButton = (Button) findViewById(R.id.login_button);
		clearPhoneButton = (ImageView) findViewById(R.id.user_avatar);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_password);
		phoneIconView = (ImageView) findViewById(R.id.phone_icon);
		lockIconView = (ImageView) findViewById(R.id.lock_icon);
		agreementCheck = (CheckBox) findViewById(R.id.agreement_check);
		textViews.add((TextView) findViewById(R.id.p1));
		textViews.add((TextView) findViewById(R.id.p2));
		textViews.add((TextView) findViewById(R.id.p3));
		textViews.add((TextView) findViewById(R.id.p4));
		textViews.add((TextView) findViewById(R.id.p5));
		textViews.add((TextView) findViewById(R.id.p6));
		// The span covers indices 2 to 11, from 《 to 》 around the policy title, so only that part
		// is tappable; LinkMovementMethod is what lets the tap reach the span.
		SpannableString str = new SpannableString("同意《个人信息保护政策》协议");
		str.setSpan(new PrivacyPolicySpan(this), 2, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(str);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		initListeners();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// 从找回密码页登录成功后回到这里：登录页随之关闭
		if (!"".equals(ApiConfig.accessToken)) {
			finish();
		}
		MobclickAgent.onResume(this);
	}

}
