/*
 * Maps each bottom RadioGroup button to a tab tag and switches the TabHost given by
 * TabMainActivity to that tab. button_dynamic opens TS_SAVE and button_update opens TS_SAVE1, so
 * the tags do not follow the button names.
 */
package com.rp.repai;

import android.widget.RadioGroup;
import android.widget.TabHost;

/** 底部菜单按钮点击事件 */
class BottomTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final TabMainActivity activity;
	/**
	 * Taken at construction, so every tab change goes to this host.
	 */
	private final TabHost tabHost;

	BottomTabCheckedListener(TabMainActivity tabmainactivity, TabHost tabhost) {
		super();
		this.activity = tabmainactivity;
		this.tabHost = tabhost;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tag must match the tag its tab was created with; an unknown button id leaves the
		// current tab unchanged.
		switch (checkedId) {
		case R.id.button_home:
			tabHost.setCurrentTabByTag("TS_HOME");
			break;
		case R.id.button_dynamic:
			tabHost.setCurrentTabByTag("TS_SAVE");
			break;
		case R.id.button_update:
			tabHost.setCurrentTabByTag("TS_SAVE1");
			break;
		case R.id.button_person:
			tabHost.setCurrentTabByTag("TS_LOGIN");
			break;
		case R.id.button_commend:
			tabHost.setCurrentTabByTag("TS_COMMEND");
			break;
		default:
			break;
		}
	}

}
