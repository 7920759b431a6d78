/*
 * Builds the story screen for the user in the LoveEntry passed under the "Love" intent extra. A
 * header shows that user's round avatar and name, and a title that reads as "my stories" when the
 * user id matches the stored uid. The two tabs are registered on a FragmentTabHost that must be
 * set up before tabs are added.
 */
package com.rp.repai;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rp.repai.model.LoveEntry;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one user's stories in two tabs. Both tabs are GuShiListFragment with the same user id, using
 * type 1 and type 2.
 */
public class MyGuShiAcivity extends SwipeBackActivity {
	private FragmentTabHost tabHost = null;
	/**
	 * Reused for each tab, so after onCreate it holds only the second tab's indicator.
	 */
	private View tabIndicator = null;
	private LoveEntry love;

	private ImageView avatarView;

	private TextView nameView;

	private TextView titleView;

	private View createTabIndicator(int drawableId) {
		ImageView view = new ImageView(this);
		view.setImageResource(drawableId);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mygushi);
		// The caller must supply a LoveEntry, and its user id must be non-null, because both are
		// dereferenced below without checks.
		love = (LoveEntry) getIntent().getSerializableExtra("Love");
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		avatarView = (ImageView) findViewById(R.id.my_avatar);
		nameView = (TextView) findViewById(R.id.username);
		titleView = (TextView) findViewById(2131361913);
		// setup has to come before addTab, or the host has no fragment manager or content
		// container to place the tabs in.
		tabHost.setup(this, this.getSupportFragmentManager(), android.R.id.tabcontent);
		if (love.getUserId().equals(PreferenceStore.instance.getUid(this))) {
			titleView.setText("我的故事");
		} else {
			titleView.setText("Ta的故事");
		}
		tabIndicator = createTabIndicator(R.drawable.selector_tab_my_contact);
		// Each tab gets its own Bundle. Reusing the first would let the second tab's type 2
		// overwrite its arguments.
		Bundle bdata = new Bundle();
		bdata.putString("id", love.getUserId());
		bdata.putInt("type", 1);
		tabHost.addTab(tabHost.newTabSpec("myContact")
				.setIndicator(tabIndicator), GuShiListFragment.class, bdata);

		tabIndicator = createTabIndicator(R.drawable.selector_tab_my_stranger);
		bdata = new Bundle();
		bdata.putString("id", love.getUserId());
		bdata.putInt("type", 2);
		tabHost.addTab(tabHost.newTabSpec("stranger")
				.setIndicator(tabIndicator), GuShiListFragment.class, bdata);
		
		// 圆形头像
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(90)).build();
		// A corner radius of 90 pixels makes avatars of up to about 180 pixels across appear
		// circular.
		ImageLoader.getInstance().displayImage(love.getAvatar(), avatarView, options);
		
		nameView.setText(love.getName());
		View closeView = findViewById(R.id.scaner_close);
		// The close button's id is shared with other screens' close or back buttons.
		closeView.setOnClickListener(new MyGuShiCloseListener(this));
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
