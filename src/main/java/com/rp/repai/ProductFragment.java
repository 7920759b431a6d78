/*
 * Shows one product category as a pull-to-refresh list, loading pages through MarketCampTask from
 * a URL built from the category position and the page index. The position is stored in the
 * arguments bundle by newInstance and read back in onCreate, before onCreateView uses it. Position
 * 0 also gets a banner header and a draggable activity image. The header's gallery is advanced
 * every 5 seconds by GalleryTimerTask posting to GalleryHandler, and the image snaps to the nearer
 * side edge and opens a web page on a tap. Listener classes reach back into this fragment's
 * package-visible fields, such as banners, listView and handler.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.utils.ActivityTransition;
import com.rp.repai.view.PageIndicatorView;
import com.rp.repai.view.Mode;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.view.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品列表碎片
 * 通过构造时传入的position参数决定加载的分类，position为0时带有轮播头部和活动入口图片
 */
public class ProductFragment extends Fragment implements View.OnTouchListener,PullToRefreshListener{

	/**
	 * 列表控件
	 */
	PullToRefreshListView listView;
	/**
	 * 显示加载动画的控件
	 */
	ProgressBar progressBar;
	/**
	 * 回到列表顶部按钮
	 */
	ImageView backToTopButton;
	/**
	 * 活动入口图片控件
	 */
	private ImageView adImage;
	/**
	 * 主面板类
	 */
	MainActivity mainActivity;
	
	/**
	 * Index into ApiConfig.indexes for this panel's category; 0 also turns on the banner header
	 * and the activity image.
	 */
	int position;
	/**
	 * 产品列表
	 */
	List products = new ArrayList();

	/**
	 * Most recent list load; the pull handlers start a new load only when this exists and is not
	 * running.
	 */
	private MarketCampTask loadTask = null;
	/**
	 * 当前加载的页码
	 */
	int pageIndex = 0;
	
	List tagUrls = new ArrayList();
	
	/**
	 * 是否两列显示
	 */
	boolean twoColumnMode = true;

	HomeProductAdapter listAdapter;

	
	BannerAdapter bannerAdapter;
	
	/**
	 * ListView的头部界面所用到的轮播控件
	 */
	Gallery bannerGallery;
	/**
	 * 轮播控件下方的页码指示器
	 */
	PageIndicatorView pageIndicator;
	/**
	 * 轮播数据源列表
	 */
	List banners = new ArrayList();
	/**
	 * 轮播所用的定时器任务
	 */
	private TimerTask bannerTimer;
	/**
	 * 负责轮播切换的处理器
	 */
	Handler handler = new GalleryHandler(this);
	/**
	 * 头部标签图片控件所对应的图片URL
	 */
	String iconUrl0,iconUrl1,iconUrl2,iconUrl3;
	/**
	 * 头部标签的图片控件
	 */
	ImageView iconView0,iconView1,iconView2,iconView3;
	
	/**
	 * 初始化ListView顶部的标题栏用户轮播，用作个人特卖面板（第一个面板）
	 * 若不是个人特卖面板时，该数据不会被添加至ListView的头部
	 */
	private void initHeaderView(){
		// The task is scheduled only while the field is null, and onDestroyView cancels it and
		// clears the field, so each new view starts it again; the first tick runs at once, then
		// every 5000 ms.
		if (bannerTimer == null) {
			bannerTimer = new GalleryTimerTask(this);	
			new Timer().schedule(bannerTimer, 0, 5000);			
		}
		View v = this.getActivity().getLayoutInflater().inflate(R.layout.view_gallery,null);
		bannerAdapter = new BannerAdapter(this,this.getActivity());
		pageIndicator = (PageIndicatorView) v.findViewById(R.id.pageIndicator);
		bannerGallery = (Gallery) v.findViewById(R.id.bannerGallery);
		bannerGallery.setSoundEffectsEnabled(false);
		// The banner keeps a 640:240 ratio to the screen width, e.g. a 1080-pixel screen gives 240
		// * 1080 / 640 = 405 pixels.
		float bannerHeight = (float)240 * (ScreenUtils.screenWidth / (float)640);
		RelativeLayout p = (RelativeLayout)v.findViewById(R.id.headerLayout);
		p.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)bannerHeight));
		bannerGallery.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT
				,(int)bannerHeight));
		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int)bannerHeight);
		// The indicator sits 40 pixels above the bottom of the banner area, e.g. a top margin of
		// 365 for a 405-pixel banner.
		pl.setMargins(0, (int)bannerHeight - 40, 0, 0);
		pageIndicator.setLayoutParams(pl);
		bannerGallery.setAdapter(bannerAdapter);
		bannerGallery.setOnItemSelectedListener(new BannerSelectedListener(this));
		bannerGallery.setOnItemClickListener(new BannerClickListener(this));
		
		// Until the banner data arrives the banners list is empty, and both gallery listeners
		// return early on an empty list.
		new BannerTask(this).execute(String.format(ApiConfig.bannerUrl,ApiConfig.appoid,ApiConfig.accessToken));//首页轮播链接
		
		iconView0 = (ImageView) v.findViewById(R.id.iconView0);
		iconView1 = (ImageView) v.findViewById(R.id.iconView1);
		iconView2 = (ImageView) v.findViewById(R.id.iconView2);
		iconView3 = (ImageView) v.findViewById(R.id.iconView3);
		LinearLayout layout0 = (LinearLayout) v.findViewById(R.id.tagLayout0);
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.tagLayout1);
		LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.tagLayout2);
		LinearLayout layout3 = (LinearLayout) v.findViewById(R.id.tagLayout3);

		// Only iconUrl0 is checked before all four icon images are requested.
		if (null != iconUrl0 && null != iconView0) {
			ImageLoader.getInstance().displayImage(iconUrl0, iconView0);
			ImageLoader.getInstance().displayImage(iconUrl1, iconView1);
			ImageLoader.getInstance().displayImage(iconUrl2, iconView2);
			ImageLoader.getInstance().displayImage(iconUrl3, iconView3);
		}
		// Tag layouts pass indices 0 to 3 and their icon images 4 to 7, so TagClickListener gets a
		// distinct value for each of the eight views.
		layout0.setOnClickListener(new TagClickListener(this, 0));
		layout1.setOnClickListener(new TagClickListener(this, 1));
		layout2.setOnClickListener(new TagClickListener(this, 2));
		layout3.setOnClickListener(new TagClickListener(this, 3));
		iconView0.setOnClickListener(new TagClickListener(this, 4));
		iconView1.setOnClickListener(new TagClickListener(this, 5));
		iconView2.setOnClickListener(new TagClickListener(this, 6));
		iconView3.setOnClickListener(new TagClickListener(this, 7));
		
		// The header is added to the inner list view, so it needs listView to be assigned first.
		listView.refreshableView.addHeaderView(v);
	}
	
	/**
	 * 根据此面板的分类ID，页码生成网络请求的URL
	 * @return 用于网络请求的URL
	 */
	private String buildListUrl(){
		// Pages are 50 items apart, e.g. pageIndex 2 requests offset 100.
		return String.format(ApiConfig.categoryListUrl,ApiConfig.indexes[position],(pageIndex * 50)
				,ApiConfig.appoid,ApiConfig.accessToken,"20150109");
	}
	
	/**
	 * Keeps the position in the arguments bundle, which the system keeps and gives back when it
	 * recreates the fragment.
	 */
	public static ProductFragment newInstance(int position){
		ProductFragment pf = new ProductFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		pf.setArguments(b);
		return pf;
	}
	
	/**
	 * 在单列与两列显示模式之间切换
	 */
	public void toggleListMode(){
		if (null != listView) {
		int first = listView.refreshableView.getFirstVisiblePosition();
		int relScroll;
		if (twoColumnMode) {
			// Maps the first visible row across the change of layout: leaving two-column mode,
			// first 4 becomes 1 + 3 * 2 = 7. Leaving single mode, items pair into rows, e.g. first
			// 4 gives 2 + 1 = 3 and first 5 gives 1 + 2 = 3.
			relScroll = 1 + (first - 1) * 2;
		}else {
			relScroll = (first - 1) % 2 == 0 ? (1 + (first - 1) / 2) : 
				(2 + (first - 1) / 2);//切换后列表回到当前屏幕所对应的位置
		}
		// Covers the case of first being 0 in two-column mode, where the formula gives -1.
		relScroll = relScroll < 0 ? 0 : relScroll;
		twoColumnMode = !twoColumnMode;
		// The new mode is saved so that onCreateView restores it, and a new adapter is set so the
		// rows are built again.
		PreferenceStore.instance.setGridView(this.getActivity(), twoColumnMode);
		listAdapter = new HomeProductAdapter(this);
		listView.setAdapter(listAdapter);
		listView.refreshableView.setSelection(relScroll);
		layoutSwitchButton.setImageResource(twoColumnMode ? R.drawable.pic13 : R.drawable.pic18);
		}
	}
	
	/**
	 * 列表显示模式切换标签图片控件
	 */
	ImageView layoutSwitchButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_fragment, null);
		// The saved mode is read before the adapter and the switch button image are set up.
		twoColumnMode = PreferenceStore.instance.isGridView(this.getActivity());
		listView = (PullToRefreshListView)view.findViewById(R.id.listView);
		
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		bannerAdapter = new BannerAdapter(this,this.getActivity());
		listAdapter = new HomeProductAdapter(this);
		// The first page loads as soon as the view is built, which also makes loadTask non-null,
		// as the pull handlers require.
		loadTask = new MarketCampTask(this);
		loadTask.execute(buildListUrl());
		backToTopButton = (ImageView)view.findViewById(R.id.backtoTopButton);
		adImage = (ImageView)view.findViewById(R.id.adImageView);
		backToTopButton.setOnClickListener(new ScrollToTopListener(this));
		layoutSwitchButton = (ImageView) view.findViewById(R.id.listModeButton);
		layoutSwitchButton.setImageResource(twoColumnMode ? R.drawable.pic13 : R.drawable.pic18);
		layoutSwitchButton.setOnClickListener(new ViewModeClickListener(this));
		if (position == 0) {
			String hdImage = PreferenceStore.instance.getUmHdImg(this.getActivity());
			// The activity image is shown only when the stored value is neither empty nor the text
			// "null"; otherwise it is hidden.
			if (!hdImage.equals("") && !hdImage.equals("null")){
				adImage.setVisibility(View.VISIBLE);
				adImage.setOnTouchListener(this);//给图片的触摸事件
				ImageLoader.getInstance().displayImage(hdImage,adImage);
			}else{
				adImage.setVisibility(View.GONE);
			}
			// Runs after listView is found, because the header is added to it.
			initHeaderView();
		}
		// Mode.BOTH allows pulls at both ends: a pull down reloads page 0 and a pull up requests
		// the next page.
		listView.setMode(Mode.BOTH);
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new ProductScrollListener(this));
		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Stops the banner ticks with the view that initHeaderView made; a new view starts them again.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		// ViewModeClickListener uses this reference; a host that is not a MainActivity throws
		// ClassCastException here.
		mainActivity = (MainActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pulls made while a load is running are ignored rather than queued.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			pageIndex = 0;
			loadTask = new MarketCampTask(ProductFragment.this);
			loadTask.execute(buildListUrl());
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			// The index is advanced before the URL is built, so page n + 1 is requested.
			pageIndex++;
			loadTask = new MarketCampTask(ProductFragment.this);
			loadTask.execute(buildListUrl());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the position here so it is set before onCreateView builds the URL and decides on
		// the header.
		position = getArguments().getInt("position");
	}
	
	/**
	 * Raw screen coordinates at ACTION_DOWN, compared on release to tell a tap from a drag.
	 */
	private float downX,downY;
	
	/**
	 * Top-left target for the dragged image, recomputed from the raw touch point on each event.
	 */
	private float touchX,touchY;
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Rect frame = new Rect();//Rect 类用来表示某物所在屏幕的位置和轮廓
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame gives the status bar height, which is taken off the raw Y
		// below.
		int statusBarHeight = frame.top;
		System.out.println("statusBarHeight:"+statusBarHeight);
		System.out.println("h:"+getView().getHeight());
		//获取父布局的左上角坐标
		float p_x = getView().getX();
		//获取图像相对当前屏幕的左上角的最终横坐标,触摸点横坐标-图片宽的一半
		 touchX = event.getRawX() - (v.getWidth() /2);
		//获取图像相对当前屏幕的左上角的最终纵坐标
		touchY = event.getRawY()-statusBarHeight-(90*ScreenUtils.screenDensity)-v.getHeight();
		System.out.println("currX"+touchX+"====currY"+touchY);
		// The touch point is offset by half the view width in X, and in Y by the status bar, 90 dp
		// and the view height. For example, rawY 600 with a 50-pixel bar, density 2 and a
		// 100-pixel view gives 600 - 50 - 180 - 100 = 270.
		int screenWidth = ScreenUtils.screenWidth;
		int maxX=screenWidth;
		//根据不同的Touch事件设置动作
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			break;
			//移动
		case MotionEvent.ACTION_MOVE:
			System.out.println("X="+downX+"Y="+downY);
			int maxY=	getView().getHeight();
			//设置touchY的取值范围
			touchY=touchY< 0? 0:touchY;
			// Keeps the image inside the fragment's height, e.g. a fragment 1000 high and an image
			// 100 high keep touchY within 0 to 900.
			touchY=(touchY > maxY - v.getHeight()) ? maxY - v.getHeight() : touchY;
			//设置touchX的取值范围
			touchX=touchX< 0? 0:touchX;
			touchX=touchX> maxX - v.getWidth() ? maxX - v.getWidth() : touchX;
			v.setX((int) touchX);
			v.setY((int) touchY);
			break;
			//抬起
		case MotionEvent.ACTION_UP:
			System.out.println("X="+downX+"Y="+downY);
			// Movement under 5 pixels on both axes between down and up counts as a tap and opens
			// the stored activity URL.
			if(Math.abs(downX - event.getRawX()) < 5 && Math.abs(downY - event.getRawY()) < 5){
				//打开h活动的webView
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				intent.putExtra("type",1);
				intent.putExtra("title","活动");
				intent.putExtra("url",PreferenceStore.instance.getUmHdUrl(getActivity()));
				ActivityTransition.setTransition(R.anim.detail_in, R.anim.detail_pop_out);
				this.startActivity(intent);	
			}
			int maxUY=	getView().getHeight();
			//设置touchY的取值范围
			touchY=touchY< 0? 0:touchY;
			touchY=(touchY > maxUY - v.getHeight()) ? maxUY - v.getHeight() : touchY;
			//设置touchX的取值范围
			float center=screenWidth/2;
			// On release the image snaps to the nearer side: at or left of the centre it goes to
			// 0, otherwise to the right edge, e.g. 1080 - 200 = 880.
			if(touchX<= center)
				touchX=0;
			else
				touchX=screenWidth- v.getWidth();
			v.setX((int) touchX);
			v.setY((int) touchY);
			break;
		}
		// Returning true consumes each event, so the image keeps receiving the MOVE and UP events
		// that follow DOWN.
		return true;
	}
			

}
