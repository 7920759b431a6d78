/*
 * Keeps one pending pair of animation resource ids in statics shared across the app. A later
 * setTransition overwrites a pair not yet read, and reset puts both back to 0.
 */
package com.rp.repai.utils;

/**
 * 待执行的页面切换动画。TabActivity 的子页面不能自己设置动画，所以先记在这里，
 * TabMainActivity.onPause 取出后调用 overridePendingTransition，再 reset。
 */
public class ActivityTransition {

	public static int enterAnim;
	public static int exitAnim;

	public static void setTransition(int enter, int exit) {
		enterAnim = enter;
		exitAnim = exit;
	}

	public static void reset() {
		enterAnim = 0;
		exitAnim = 0;
	}
}
