/*
 * Caches the views of one story row so StoryListAdapter can rebind a recycled row without looking
 * them up again; the adapter fills every field when the row is inflated.
 */
package com.rp.repai;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class StoryViewHolder {
	final StoryListAdapter adapter;
	TextView messageText;
	// 发表时间
	TextView timeText;
	TextView nickText;
	TextView cityText;
	// 喜欢个数
	TextView loveCountText;
	// 菜单
	TextView menuButton;
	// 头像图标
	ImageView avatarImage;
	// 喜欢标志
	ImageView loveImage;
	// 说说图片
	GridView photoGrid;
	// 喜欢头像
	LinearLayout loverContainer;

	StoryViewHolder(final StoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
