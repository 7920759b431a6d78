/*
 * Binds each story of GuShiListFragment to a list row: text, time, author, love count, a picture
 * grid sized to its rows, a strip of avatars of people who loved the story, and the love and menu
 * buttons. Rows are recycled through StoryViewHolder, so every bind rewrites all views and
 * listeners for the current story. The fragment's stories list is the data source, which
 * LoadStoriesTask replaces before calling notifyDataSetChanged.
 */
package com.rp.repai;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rp.repai.model.GuShi;
import com.rp.repai.model.LoveEntry;
import com.rp.repai.utils.ScreenUtils;

import java.text.SimpleDateFormat;

class StoryListAdapter extends BaseAdapter {
	final GuShiListFragment activity;

	StoryListAdapter(GuShiListFragment activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return activity.stories == null || activity.stories.size() == 0 ? 0
				: activity.stories.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.stories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoryViewHolder holder = null;
		if (convertView == null) {
			holder = new StoryViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) activity.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_story, null);
			holder.messageText = (TextView) convertView
					.findViewById(R.id.list_item_story_text);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.txtHasTimeTip);
			holder.nickText = (TextView) convertView
					.findViewById(R.id.txtHasUserNick);
			holder.cityText = (TextView) convertView
					.findViewById(R.id.txtHasLoveCity);
			holder.loveCountText = (TextView) convertView
					.findViewById(R.id.story_item_txt_love_count);
			holder.menuButton = (TextView) convertView
					.findViewById(R.id.btnMenu);
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.txtHasUserAvatar);
			holder.loveImage = (ImageView) convertView
					.findViewById(R.id.imgLoveLike);
			holder.photoGrid = (GridView) convertView
					.findViewById(R.id.story_item_imgs_grid);
			holder.loverContainer = (LinearLayout) convertView
					.findViewById(R.id.story_item_love_likes);
			convertView.setTag(holder);
		} else {
			holder = (StoryViewHolder) convertView.getTag();
		}

		// The listeners below capture this story, so they are recreated on each bind rather than
		// once per row view.
		final GuShi story = (GuShi) activity.stories.get(position);
		holder.messageText.setText(story.getMessage());
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		holder.timeText.setText(sdf
				.format(Long.valueOf(story.getPublishTime() * 1000L)));
		holder.nickText.setText(story.getNick());
		holder.cityText.setText(story.getCity());
		holder.loveCountText.setText(story.getLoveCount() + "");
		// 计算九宫格的尺寸
		float screenWidth = ScreenUtils.screenWidth;
		float screenDensity = ScreenUtils.screenDensity;
		int width = (int) ((screenWidth - 20 * screenDensity) / 3f);
		int rowCount = 0;
		int m = story.getPhotos().size() + story.getProducts().size();
		// The row count is the cell count divided by three, rounded up: 4 cells give 2 rows, 6
		// give 2 and 0 give 0.
		if (m % 3 == 0) {
			rowCount = m / 3;
		} else {
			rowCount = m / 3 + 1;
		}
		ViewGroup.LayoutParams params = holder.photoGrid.getLayoutParams();
		// Each row is one cell width plus 10dp; at density 3 with 340px cells, 2 rows give 2 ×
		// (340 + 30) = 740px.
		params.height = (int) (rowCount * (width + (10 * screenDensity)));

		holder.photoGrid.setLayoutParams(params);
		// A new grid adapter on each bind points the recycled grid at this story's pictures.
		holder.photoGrid.setAdapter(new PhotoGridAdapter(activity, story));
		holder.photoGrid.setOnItemClickListener(new StoryItemClickListener(
				this, story));
		// Recycled rows still hold the previous story's avatars, so the strip is cleared first.
		holder.loverContainer.removeAllViews();
		// Shared by the love avatars and the author avatar: the default head shows while an image
		// loads, and the image is then drawn with 90px rounded corners.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default)
				// 添加默认图片
				.displayer(new RoundedBitmapDisplayer(90)).build();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				(int) (30 * screenDensity), (int) (30 * screenDensity));
		imgParams.setMargins(5, 5, 5, 5);
		LinearLayout layout = new LinearLayout(activity.getActivity());
		layout.setLayoutParams(layoutParams);
		// 头像放不下时显示“更多”图标
		for (int j = 0; j < story.getLoves().size(); j++) {
			// Counts the current avatar plus one reserved slot, each 30dp plus 5px, against the
			// usable width. At density 3 on a 1080px screen, (j + 2) × 95 first exceeds 1020 at j
			// = 9, so 9 avatars fit before the more icon.
			float tempWidth = (j + 2) * ((int) (30 * screenDensity) + 5) / (screenWidth - 20 * screenDensity);
			if (tempWidth > 1.0F) {
				ImageView img = new ImageView(activity.getActivity());
				img.setLayoutParams(imgParams);
				img.setImageResource(R.drawable.more_icon);
				// The more icon opens the full love list and ends the strip.
				img.setOnClickListener(new LoveClickListener(activity, story
						.getLoves()));
				layout.addView(img);
				break;
			} else {
				LoveEntry loveHead = (LoveEntry) story.getLoves().get(j);
				ImageView img = new ImageView(activity.getActivity());
				img.setLayoutParams(imgParams);
				ImageLoader.getInstance().displayImage(loveHead.getAvatar(), img,
						options);

				img.setOnClickListener(new LoveClickListener(activity, loveHead));
				layout.addView(img);
			}
		}
		// All avatars go into one horizontal layout added to the container.
		holder.loverContainer.addView(layout);
		ImageLoader.getInstance().displayImage(story.getAvatar(), holder.avatarImage,
				options);
		holder.avatarImage.setOnClickListener(new LoveClickListener(activity,
				story.getAvatar(), story.getNick(), story.getUserId()));
		ImageView button = holder.loveImage;
		// The loved state picks both the large or small heart and the icon beside the count.
		if (story.isLoved()) {
			button.setImageResource(R.drawable.like_icon_larger);
			Drawable dr = activity.getResources().getDrawable(
					R.drawable.iconfont_love_selected);
			// setCompoundDrawables draws with the drawable's bounds as given, so they are set to
			// its minimum size first.
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			holder.loveCountText.setCompoundDrawables(dr, null, null, null);
		} else {
			button.setImageResource(R.drawable.like_icon_smaller);
			Drawable dr = activity.getResources().getDrawable(
					R.drawable.iconfont_add_love);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			holder.loveCountText.setCompoundDrawables(dr, null, null, null);
		}
		button.setOnClickListener(new LoveToggleClickListener(this, story,
				button));
		holder.menuButton.setOnClickListener(new StoryMenuClickListener(this,
				story));
		return convertView;
	}

}
