/*
 * Shows a filterable image grid for picking items. onCreate initialises ImageHelper with the
 * application context. initViews wires up the grid, its adapter, the item-click listener and three
 * filter check boxes, then starts a first ImageGridTask. Every change to a filter box rebuilds the
 * search URL from the checked boxes and starts another ImageGridTask. The confirm and back buttons
 * go to their own listener classes.
 */
package com.rp.repai;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ImageHelper;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPImageGridActivity extends SwipeBackActivity implements
		CompoundButton.OnCheckedChangeListener {

	ProgressBar loading;
	List imageList;
	int selectedCount = 0;
	Map paramMap = new HashMap();
	Button confirmButton;
	int imageCount;
	ImageHelper imageHelper;
	GridView gridView;

	private CheckBox filterBox1;
	private CheckBox filterBox2;
	private CheckBox filterBox3;
	SPImageGridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagegrid);
		// ImageHelper is a shared instance, and it is given the application context rather than
		// the activity.
		imageHelper = ImageHelper.getInstance();
		imageHelper.init(this.getApplicationContext());
		// Without a "count" extra, imageCount is 0.
		imageCount = getIntent().getIntExtra("count", 0);
		initViews();
		confirmButton = (Button) this.findViewById(R.id.photo_confirm);
		confirmButton.setOnClickListener(new ConfirmSelectListener(this));
		this.findViewById(R.id.photo_back).setOnClickListener(
				new ImageGridCloseListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		imageList = new ArrayList();
		loading = (ProgressBar) this.findViewById(R.id.loading);
		gridView = (GridView) this.findViewById(R.id.grid_view);
		filterBox1 = (CheckBox) this.findViewById(R.id.check_filter1);
		filterBox2 = (CheckBox) this.findViewById(R.id.check_filter2);
		filterBox3 = (CheckBox) this.findViewById(R.id.check_filter3);

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridAdapter = new SPImageGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new SPImageGridItemClickListener(this));

		filterBox1.setOnCheckedChangeListener(this);
		filterBox2.setOnCheckedChangeListener(this);
		filterBox3.setOnCheckedChangeListener(this);
		// The first load uses each box's default checked state from the layout.
		new ImageGridTask(this).execute(buildFilterQuery());
	}

	private String buildFilterQuery() {
		// Tags of the checked boxes are joined in box order with no separator. If boxes 1 and 3
		// are checked with tags "a" and "c", the category becomes "ac"; with none checked it stays
		// empty.
		String category = "";
		category += (filterBox1.isChecked() ? filterBox1.getTag().toString()
				: "");
		category += (filterBox2.isChecked() ? filterBox2.getTag().toString()
				: "");
		category += (filterBox3.isChecked() ? filterBox3.getTag().toString()
				: "");
		// searchItemsUrl is filled by position with category, app id and token.
		String template = String.format(ApiConfig.searchItemsUrl, category,
				ApiConfig.appoid, ApiConfig.accessToken);
		return template;
	}

	/**
	 * Runs for all three boxes; it ignores which box changed and rebuilds the query from the full
	 * set.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		new ImageGridTask(this).execute(buildFilterQuery());
	}
}
