/*
 * Builds the dialog from its layout, fills the hint from PreferenceStore and lists the saved
 * searches. One click handler serves the clear button, the submit button and every history row,
 * telling them apart by view identity. A search with text stores the word in history, closes the
 * dialog, records a slide animation and opens the keyword product list.
 */
package com.rp.repai.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.DetailListActivity;
import com.rp.repai.R;

/**
 * 搜索对话框：提示语为服务器推荐的搜索词，显示搜索历史；搜索打开关键字商品列表（DetailListActivity type 1）
 */
public class SearchDialog extends Dialog implements View.OnClickListener {

	private final Activity activity;
	private final EditText input;
	private final LinearLayout historyLayout;
	private final View submitButton, clearButton;

	public SearchDialog(Activity activity) {
		super(activity, R.style.DialogStyle);
		this.activity = activity;
		setContentView(R.layout.dialog_search);
		input = (EditText) findViewById(R.id.search_input);
		input.setHint(PreferenceStore.instance.getSearch(activity));
		historyLayout = (LinearLayout) findViewById(R.id.search_history);
		submitButton = findViewById(R.id.search_submit);
		clearButton = findViewById(R.id.search_clear);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		showHistory();
	}

	/** 每条历史一行，点击即搜索该词 */
	private void showHistory() {
		// Cleared first, so calling this again after clearHistory leaves no old rows behind.
		historyLayout.removeAllViews();
		String[] history = PreferenceStore.instance.getHistory(activity);
		// A null history means nothing is saved, so the clear button hides and no rows are made.
		clearButton.setVisibility(history == null ? View.GONE : View.VISIBLE);
		if (history == null) {
			return;
		}
		for (String keyword : history) {
			TextView item = new TextView(activity);
			item.setText(keyword);
			item.setPadding(8, 12, 8, 12);
			item.setOnClickListener(this);
			historyLayout.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			PreferenceStore.instance.clearHistory(activity);
			showHistory();
		} else if (v == submitButton) {
			search(input.getText().toString().trim());
		} else {
			// Any other view must be a history row, since only these rows and the two buttons get
			// this listener. Its text is used without trimming.
			search(((TextView) v).getText().toString());
		}
	}

	private void search(String keyword) {
		// An empty keyword does nothing: no history entry and no navigation.
		if (keyword.equals("")) {
			return;
		}
		PreferenceStore.instance.addHistory(activity, keyword);
		Intent intent = new Intent(activity, DetailListActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("keyword", keyword);
		intent.putExtra("title", keyword);
		dismiss();
		// Set before startActivity, so the pair is waiting when the hosting screen pauses.
		ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
		activity.startActivity(intent);
	}
}
