/*
 * Fills a pull-to-refresh list with product pages of 50. load() formats ApiConfig.productListUrl
 * from type, key and offset and starts a ProductLoadTask. Pulling down reloads page 0, and pulling
 * up asks for the next page. loadTask keeps the latest task so the pull callbacks can skip while
 * it runs, and the adapter, listeners and task each receive this activity.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.Mode;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.view.PullToRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表，每行两个商品。extra "type"：0 分类（"canshu" 为分类 id），1 关键字搜索（"keyword"），
 * 2 九块九包邮；"title" 为标题
 */
public class DetailListActivity extends SwipeBackActivity implements PullToRefreshListener {

	List products = new ArrayList();
	/** 当前加载的页码，每页 50 个 */
	int pageIndex = 0;
	int type;
	String keyword;
	private String categoryId;
	View loadingView;
	View backTopButton;
	PullToRefreshListView listView;
	ProductAdapter productAdapter;
	private ProductLoadTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_list);
		type = getIntent().getIntExtra("type", 0);
		keyword = getIntent().getStringExtra("keyword");
		categoryId = getIntent().getStringExtra("canshu");
		((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.backButton).setOnClickListener(new BackClickListener(this));
		// 淘宝搜需要关键字
		if (keyword != null) {
			// keyword is given only for search; without it the button stays as the layout left it.
			View searchTaobao = findViewById(R.id.searchTaobaoButton);
			searchTaobao.setVisibility(View.VISIBLE);
			searchTaobao.setOnClickListener(new SearchTaobaoClickListener(this));
		}
		loadingView = findViewById(R.id.progressBar);
		backTopButton = findViewById(R.id.backtoTopButton);
		backTopButton.setOnClickListener(new ScrollTopClickListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		productAdapter = new ProductAdapter(this);
		listView.setMode(Mode.BOTH);
		listView.setAdapter(productAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new DetailScrollListener(this));
		// The first load also sets loadTask, which the pull callbacks read.
		load();
	}

	/** 按类型生成当前页的地址并开始加载 */
	private void load() {
		// Type 2 and any other type send an empty key.
		String key = "";
		if (type == 0) {
			key = categoryId;
		} else if (type == 1) {
			try {
				// Keywords are percent-encoded for the URL; Java always supports UTF-8, so this
				// catch is never reached.
				key = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		loadTask = new ProductLoadTask(this);
		// The offset is pageIndex * 50, so page 2 requests from item 100; the arguments must stay
		// in the order of the URL's placeholders.
		loadTask.execute(String.format(ApiConfig.productListUrl, type, key, pageIndex * 50,
				ApiConfig.appoid, ApiConfig.accessToken));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull is ignored while a load is running, so two requests never overlap.
		if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			pageIndex = 0;
			load();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			// Advanced before load so the request asks for the next offset, for example from 0 to
			// 50.
			pageIndex++;
			load();
		}
	}
}
