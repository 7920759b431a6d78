/*
 * Supplies the ListView and the two edge tests for PullToRefreshBase, reading the list's visible
 * children and their adapter positions.
 */
package com.rp.repai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A PullToRefreshBase around a ListView, from XML. The list is the public field refreshableView;
 * the adapter and listeners given here go straight to it.
 */
public class PullToRefreshListView extends PullToRefreshBase {
	public final ListView refreshableView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = new ListView(context);
		// between the header and footer labels
		addView(refreshableView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	@Override
	boolean isReadyForPullStart() {
		View first = refreshableView.getChildAt(0);
		// No visible child means an empty list, which counts as ready. Otherwise adapter position
		// 0 must be the first visible row, with its top not scrolled above the list.
		return first == null || refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= 0;
	}

	@Override
	boolean isReadyForPullEnd() {
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		// The last visible child must be the adapter's last item, with its bottom inside the
		// list's height. Because && binds before ||, an empty list is always ready.
		return last == null || refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& last.getBottom() <= refreshableView.getHeight();
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}
}
