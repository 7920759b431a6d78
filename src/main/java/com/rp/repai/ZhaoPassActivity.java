/*
 * Drives the reset-password screen: the user enters an 11-character phone number, asks for a
 * 4-character SMS code and types a 6-character new password. Text watchers and focus listeners
 * keep the per-character boxes, the clear button and the field icons in step with the input.
 * Tapping "send code" signs a request with ApiConfig.appSecret and a timestamp, sends it through
 * ActionRequestTask and registers one SMS observer that fills the code box. submitResetPassword
 * validates all three fields, signs a second request that carries device details in the URL, and
 * posts the password and code through ResetPasswordTask. A receiver for "repai_action_order" and
 * the SMS observer are both released in onDestroy.
 */
package com.rp.repai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.SignUtil;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.utils.SmsObserver;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZhaoPassActivity extends SwipeBackActivity implements OnClickListener {
	private EditText phoneInput = null;
	EditText passwordInput = null;
	EditText authCodeInput = null;
	private Button submitButton = null;
	TextView sendCodeView;
	ImageView clearPhoneView;
	ImageView topIconView;
	ImageView eyeIconView;
	ImageView closeIconView;
	ImageView firstIconView, secondIconView, thirdIconView;
	/**
	 * Six boxes in password-character order; the password watcher indexes them by the current
	 * input length.
	 */
	List<TextView> digitViews = new ArrayList<TextView>();
	/**
	 * Four boxes in code-character order, indexed the same way by the code watcher.
	 */
	List<TextView> codeBoxes = new ArrayList<TextView>();

	private String phoneNumber = null;
	private String newPassword = null;
	private String authCode = null;
	private String requestUrl = null;
	private Boolean isCounting = false;

	ProgressDialog progressDialog = null;
	/**
	 * Bound to this activity; it is handed the countdown ticks from CountdownTimerTask.
	 */
	final Handler handler = new CountdownHandler(this);
	
    ResetPasswordReceiver resetPasswordReceiver = null;

	private void bindListeners()
	{
		phoneInput.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String phoneNumber = phoneInput.getText().toString().trim();
				
				// The watcher turns the send-code link on with the accent color at exactly 11
				// trimmed characters and turns it off in grey otherwise.
				if (phoneNumber.length() == 11){
					sendCodeView.setTextColor(0xFFD25329);
					sendCodeView.setClickable(true);
				} else
				{
					sendCodeView.setTextColor(0xFFC8C8C8);
					sendCodeView.setClickable(false);
				}
				
				phoneNumber = phoneInput.getText().toString().trim();
				if (phoneNumber.equals(""))
					clearPhoneView.setVisibility(View.GONE);
				else
					clearPhoneView.setVisibility(View.VISIBLE);
			}
        	
        });
		
		passwordInput.addTextChangedListener(new  TextWatcher(){
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Highlights the box for the last typed character and resets the one after it,
				// which also clears the highlight when a character is deleted. At length 6 there
				// is no next box, so the previous one is reset instead.
				if (s.length() == 6) 
				{
					int length = s.toString().trim().length();
					if (length > 1)
					{
						digitViews.get(length-1).setTextColor(0xFFD25329);
						digitViews.get(length-2).setTextColor(0xFF333333);
					}
					else if (length == 1)
					{
					    digitViews.get(0).setTextColor(0xFFD25329);
					}
				}else {
				int length = s.toString().trim().length();
				if (length > 0 && length < 6)
				{
					// Example: at length 3, box index 2 is highlighted and index 3 reset; deleting
					// down to 2 highlights index 1 and resets index 2.
					digitViews.get(length-1).setTextColor(0xFFD25329);
					digitViews.get(length).setTextColor(0xFF333333);
				}
				else if (length == 0)
				{
					for (TextView digitView : digitViews)
					{
						digitView.setTextColor(0xFF333333);
					}
				}
				}
			}			
        });
		
   authCodeInput.addTextChangedListener(new  TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same scheme as the password boxes, with 4 as the full length.
				if (s.length()==4){
					int length = s.toString().trim().length();
					if (length > 1)
					{
						codeBoxes.get(length-1).setTextColor(0xFFD25329);
						codeBoxes.get(length-2).setTextColor(0xFF333333);
					}
					else if (length == 1)
					{
					    codeBoxes.get(0).setTextColor(0xFFD25329);
					}
				}else {
				int length = s.toString().trim().length();
				if (length > 0 && length < 4)
				{
					codeBoxes.get(length-1).setTextColor(0xFFD25329);
					codeBoxes.get(length).setTextColor(0xFF333333);
				}
				else if (length == 0)
				{
					for (TextView codeView : codeBoxes)
					{
						codeView.setTextColor(0xFF333333);
					}
				}
				}
			}
		});
		
		phoneInput.setOnFocusChangeListener(new OnFocusChangeListener(){

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					digitViews.get(0).setTextColor(0xFFD25329);
					passwordInput.clearFocus();
					authCodeInput.clearFocus();
				}
				else
				{
					String phoneNumber = phoneInput.getText().toString().trim();
					if (phoneNumber.equals(""))
					    digitViews.get(0).setTextColor(0xFF333333);
				}
			}
		});
		
		passwordInput.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					phoneInput.clearFocus();
					authCodeInput.clearFocus();
					eyeIconView.setVisibility(View.VISIBLE);
				}
				else
					eyeIconView.setVisibility(View.INVISIBLE);
			}
		});
		
	authCodeInput.setOnFocusChangeListener(new OnFocusChangeListener(){
	public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus)
			{
				phoneInput.clearFocus();
				passwordInput.clearFocus();
				closeIconView.setVisibility(View.VISIBLE);
			}
			else
				closeIconView.setVisibility(View.INVISIBLE);
	
			}
	});
		
		submitButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		clearPhoneView.setOnClickListener(this);

		// Pressing the keyboard's Go action on the password field hides the keyboard and submits.
		// The listener returns false, so the editor's default handling still runs.
		passwordInput.setOnEditorActionListener(new OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {	
				if (actionId == EditorInfo.IME_ACTION_GO)
				{
					InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(passwordInput.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
					ZhaoPassActivity.this.submitResetPassword();
				}
				return false;
			}
		});
	}
	
	 /**
	  * Reads and trims all three fields into the instance fields. The checks run in order (phone,
	  * then code, then password), and the first failure shows a toast and sends nothing.
	  */
	 final void submitResetPassword() {
		try {
			phoneNumber = phoneInput.getText().toString().trim();
			newPassword = passwordInput.getText().toString().trim();
			authCode = authCodeInput.getText().toString().trim();

			if (phoneNumber == null || phoneNumber.length() != 11) {
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			}  else if (authCode == null || authCode.length() != 4) {
				Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
			}
			   else if (newPassword == null || newPassword.length() != 6) {
					Toast.makeText(this, "请输入正确的密码！", Toast.LENGTH_SHORT).show();
				}
			else {
				String timestamp = SignUtil.getTimestamp();
				// The signature covers the fixed prefix, appSecret, phone, new password and
				// timestamp; the SMS code is not part of it.
				String token = SignUtil.sign("RP100003"
						+ ApiConfig.appSecret + phoneNumber + newPassword
						+ timestamp);

				// The URL carries device details as path segments, and the network type and phone
				// model are encoded first because they can contain characters that are not valid
				// in a path.
				requestUrl = ApiConfig.resetPasswordUrl
						+ "/appoid/" + ApiConfig.appoid
						+ "/appversion/" + SignUtil.getAppVersion(this)
						+ "/osversion/" + SignUtil.getOsVersion()
						+ "/network/" + SignUtil.encode(SignUtil.getNetworkType(this))
						+ "/screenwidth/" + ScreenUtils.screenWidth
						+ "/screenheight/" + ScreenUtils.screenHeight
						+ "/phonetype/" + SignUtil.encode(SignUtil.getPhoneModel())
						
						+ "/timestamp/" + timestamp + "/token/" + token + "/phone/" + phoneNumber;

			
				// The new password and the code go in the POST body, not the URL that servers
				// and proxies log.
				ResetPasswordTask resetPasswordTask = new ResetPasswordTask(this);	
				resetPasswordTask.execute(requestUrl, "password=" + SignUtil.encode(newPassword)
						+ "&authcode=" + SignUtil.encode(authCode));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setTitle("提示信息");
		progressDialog.setMessage("正在注销，请稍后......");
		
		phoneInput = (EditText) findViewById(R.id.phone_input);
		passwordInput = (EditText) findViewById(R.id.authouri_input);
		authCodeInput = (EditText) findViewById(R.id.authcode_input);
		submitButton = (Button) findViewById(R.id.btn_start);
		sendCodeView  =(TextView) findViewById(R.id.sendcode);
		clearPhoneView= (ImageView) findViewById(R.id.phone_clear);
		topIconView = (ImageView) findViewById(R.id.top_icon);
		eyeIconView = (ImageView) findViewById(R.id.eye_icon);
		closeIconView = (ImageView) findViewById(R.id.authcode_close);
		
		
		digitViews.add((TextView) findViewById(R.id.pass_box1_text));
		digitViews.add((TextView) findViewById(R.id.pass_box2_text));
		digitViews.add((TextView) findViewById(R.id.pass_box3_text));
		digitViews.add((TextView) findViewById(R.id.pass_box4_text));
		digitViews.add((TextView) findViewById(R.id.pass_box5_text));
		digitViews.add((TextView) findViewById(R.id.pass_box6_text));
		
		codeBoxes.add((TextView) findViewById(R.id.code_box1_text));
		codeBoxes.add((TextView) findViewById(R.id.code_box2_text));
		codeBoxes.add((TextView) findViewById(R.id.code_box3_text));
		codeBoxes.add((TextView) findViewById(R.id.code_box4_text));
	}

	 private SmsObserver smsContentObserver;
	 Timer countdownTimer;
	 private TimerTask countdownTask;
	 /**
	  * Static, so the value is shared by every instance of this screen.
	  */
	 static int resendSeconds = 30;
	
	/**
	 * Schedules a CountdownTimerTask on a new Timer to run at once and then every 1000 ms.
	 */
	public void startCountdown() {
		countdownTimer = new Timer();
		countdownTask = new CountdownTimerTask(this);
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.phone_clear:
			phoneInput.setText("");
			break;
		case R.id.sendcode:
		{
			phoneNumber = phoneInput.getText().toString().trim();
			// The timestamp is in seconds, and the same string goes into both the signature and
			// the URL, so the two always match.
			Long timestamp = System.currentTimeMillis() / 1000;
			String verificationToken = SignUtil
					.sign("RP100003"
							+ ApiConfig.appSecret + phoneNumber
							+ new Long(timestamp).toString());
			// sendCodeUrlFormat takes, in order, the phone number, the timestamp and the
			// signature.
			String requestUrl = String.format(ApiConfig.sendCodeUrlFormat,
					phoneNumber, new Long(timestamp).toString(),
					verificationToken);
			
			ActionRequestTask codeRequestTask = new ActionRequestTask(this,
					ActionType.ZHAOHUIMIMA);
			codeRequestTask.execute(requestUrl);
			
			// One observer fills the code box, however often the code is sent; onDestroy removes it.
			if (smsContentObserver == null) {
				smsContentObserver = new SmsObserver(this, new Handler(), authCodeInput);
				getContentResolver().registerContentObserver(
						Uri.parse("content://sms/"), true, smsContentObserver);
			}
		}
			break;
		
		case R.id.btn_start: {
			submitResetPassword();
		}
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaopass);
		// Registered here and unregistered in onDestroy, together with the SMS observer when one
		// was created.
		resetPasswordReceiver = new ResetPasswordReceiver(this);
		IntentFilter filter = new IntentFilter("repai_action_order");
		registerReceiver(resetPasswordReceiver, filter);
		
		initViews();
		bindListeners();
		
		findViewById(R.id.ll_zhaopass_fanhui).setOnClickListener(new OnClickListener(){

			public void onClick(View view) {
				finish();
			}
			
		});
	}

	@Override
	protected void onDestroy() {
		if(resetPasswordReceiver !=null)
			unregisterReceiver(resetPasswordReceiver);
		if(smsContentObserver !=null)
			getContentResolver().unregisterContentObserver(smsContentObserver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
