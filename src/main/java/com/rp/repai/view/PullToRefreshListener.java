package com.rp.repai.view;

/**
 * Told by a PullToRefreshBase when a pull is released past its threshold; the view stays refreshing
 * until onRefreshComplete() is called.
 */
public interface PullToRefreshListener {
	/** Pulled down from the top: reload the first page. */
	void onPullDownToRefresh(PullToRefreshBase refreshView);

	/** Pulled up from the bottom: load the next page. */
	void onPullUpToRefresh(PullToRefreshBase refreshView);
}
