/*
 * Shows every image that ImageHelper finds in a grid, with a shared placeholder bitmap, and sends
 * taps and the back button to separate listener classes. onCreate has to set things up in order:
 * initialise the helper with the application context, load the list, then build the adapter from
 * that list. The pause and resume calls report the screen to analytics.
 */
package com.rp.repai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.rp.repai.utils.ImageHelper;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 测试图片选择
 */
public class TestPicActivity extends SwipeBackActivity {
	
	GridView gridView;
	
	AlbumAdapter pictureAdapter;
	
	//存储的图片信息
	List pictures;
	
	//默认图片
	public static Bitmap placeholderBitmap;
	
	//照片管理工具类
	ImageHelper pictureManager;
	
	private void loadPictures() {
		//得到所有的图片信息
		pictures = pictureManager.getImageList(false);
		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rp_common_placeholder);
	}
	
	private void initGridView() {
		gridView = (GridView)findViewById(R.id.gridview);
		// Receives pictures by reference, so loadPictures must have run before this line.
		pictureAdapter = new AlbumAdapter(this, this, pictures);
		gridView.setAdapter(pictureAdapter);
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rp_testpic);

		pictureManager = ImageHelper.getInstance();
		pictureManager.init(getApplicationContext());
		loadPictures();
		initGridView();
		
		findViewById(R.id.tabitem_back).setOnClickListener(new AlbumBackClickListener(this));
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
