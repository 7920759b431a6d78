/*
 * Shows a grid of album images chosen by the caller. Item clicks, submit and back are handled by
 * separate listener classes that each receive this activity. The caller passes the image list and
 * a count as intent extras.
 */
package com.rp.repai;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.rp.repai.utils.ImageHelper;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ImageGridActivity extends SwipeBackActivity {
	
	GridView gridView;
	AlbumImageAdapter gridAdapter;
	ImageHelper imageHelper;
	Button submitButton;
	List imageList;
	int imageCount;
	
	
	private void initGridView(){
		
		gridView = (GridView)findViewById(R.id.item_grid);
		// A transparent selector, so a tapped cell draws no default highlight.
		gridView.setSelector(new ColorDrawable(0));
		// The adapter gets the caller's list exactly as it came from the intent.
		gridAdapter = new AlbumImageAdapter(this, this, imageList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(
				new ImageGridItemClickListener(this)
		);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		imageHelper = ImageHelper.getInstance();
		// ImageHelper is a shared instance; it is initialised with the application context before
		// the grid's adapter is built.
		imageHelper.init(getApplicationContext());
		// This is 0 when the caller sends no count.
		imageCount = getIntent().getIntExtra("count", 0);
		imageList = (List) getIntent().getSerializableExtra("imagelist");
		initGridView();
		submitButton = (Button) findViewById(R.id.submit_pictures);
		submitButton.setOnClickListener(new ImageGridSubmitListener(this));
		findViewById(R.id.back_btn).setOnClickListener(new ImageGridBackListener(this));
			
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
