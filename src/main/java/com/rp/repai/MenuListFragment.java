/*
 * Shows a paged product list with pull-to-refresh for one menu category. newInstance stores the
 * MenuItem in the arguments, onCreate reads it back, and onCreateView starts the first
 * ProductListTask for page 0. Pulling down reloads from page 0, and pulling up asks for the next
 * page. The task, the ProductListAdapter and the ScrollVisibilityListener each receive this
 * fragment.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rp.repai.model.MenuItem;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.view.Mode;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.view.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MenuListFragment extends Fragment implements View.OnClickListener, PullToRefreshListener {
	PullToRefreshListView listView;
	List products = new ArrayList();
	ProductListAdapter adapter;
	private ProductListTask loadTask = null;
	ProgressBar progressBar;
	ImageView backToTop;
	int page = 0;
    private MenuItem menuItem;

    public static MenuListFragment newInstance (MenuItem menuItem) {
        MenuListFragment mf = new MenuListFragment();
        Bundle args = new Bundle();
        // The key is "position" although the value is the whole MenuItem, so onCreate must read
        // the same key.
        args.putSerializable("position", menuItem);
        mf.setArguments(args);
        return mf;
    }

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rebi_cat_list, null);

		listView = (PullToRefreshListView)view.findViewById(R.id.cat_list_item_content);
        progressBar = (ProgressBar)view.findViewById(R.id.cat_list_item_loadbar);

        adapter = new ProductListAdapter(this);
		loadTask = new ProductListTask(this);
		// The first load runs before the list is set up. It relies on menuItem, which onCreate has
		// already set, since the fragment lifecycle calls onCreate first.
		loadTask.execute(new String[]{buildUrl()});

		backToTop = (ImageView)view.findViewById(R.id.cat_item_back_to_top);
        backToTop.setOnClickListener(new MenuListBackToTopListener(this));

		// BOTH turns on the pull-down and pull-up callbacks below.
		listView.setMode(Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new ScrollVisibilityListener(this));

		return view;
	}

    // 每页50条
    private String buildUrl() {
        // The second format argument is an offset of page * 50, so page 2 asks for items from 100
        // onward.
        return String.format(ApiConfig.searchCategoryUrl, menuItem.getCid(), page * 50, ApiConfig.appoid, ApiConfig.accessToken);
    }

	//下拉刷新监听
	@Override
	public void onPullDownToRefresh (PullToRefreshBase refreshView) {
		// A new task starts only when the last one is not RUNNING, so pulls made during a load are
		// dropped. page changes only inside this check.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			page = 0;
			loadTask = new ProductListTask(this);
			loadTask.execute(new String[]{buildUrl()});
		}
	}

	//上拉刷新监听
	@Override
	public void onPullUpToRefresh (PullToRefreshBase refreshView) {
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			page ++;
			loadTask = new ProductListTask(this);
			loadTask.execute(new String[]{buildUrl()});
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuItem = (MenuItem)getArguments().getSerializable("position");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
