/*
 * Shows a category menu: tabs for the top-level categories above a list. onCreate starts a
 * MenuLoadTask for the category URL, then reads any menu JSON cached in PreferenceStore. It parses
 * that JSON into a three-level tree of MenuItem objects in menuList, sets the list adapter and
 * adds one radio tab for each top-level item. Without a cached JSON it returns early.
 */
package com.rp.repai;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rp.repai.model.MenuItem;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReXunActivity extends FragmentActivity implements View.OnClickListener {
	RadioGroup tabGroup;
	MenuGridAdapter menuAdapter = null;
	ListView listView = null;
	MenuLoadTask menuTask = new MenuLoadTask(this, this);
	int page = 0;
	String menuJson;
	ProgressBar loading;
	List<MenuItem> menuList = new ArrayList<MenuItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rexun);
		String menuUrl = ApiConfig.menuCategoryUrl
				+ ApiConfig.appoid;
		listView = (ListView) this.findViewById(R.id.menu_list);
		new MenuLoadTask(this, this).execute(menuUrl);
		loading = (ProgressBar) this.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		tabGroup = (RadioGroup) this.findViewById(R.id.tabs_rexun);
		menuJson = PreferenceStore.instance.getReXunJson(this);
		// The early return leaves the spinner visible, the tab group empty and menuAdapter null.
		if (menuJson == null || menuJson.equals("")) {
			return;
		}
		try {
			menuList = new ArrayList();
			JSONObject obj;
			obj = new JSONObject(menuJson);
			// Expected shape: {"menu":[{"cur":{"name","cid"},"sub":[{"cur":{...},"sub":[...]}]}]}.
			// name and cid are read with optString, so missing keys become empty strings.
			JSONArray array = obj.getJSONArray("menu");
			for (int i = 0; i < array.length(); i++) {
				List level2Items = new ArrayList();
				JSONObject level1 = array.getJSONObject(i).getJSONObject("cur");
				// Each top-level entry must have a "sub" array; otherwise a JSONException stops
				// parsing and is caught below.
				JSONArray subs = array.getJSONObject(i).getJSONArray("sub");
				for (int k = 0; k < subs.length(); k++) {
					List level3Items = new ArrayList();
					JSONObject level2 = subs.getJSONObject(k).getJSONObject(
							"cur");
					// isNull is true for both a missing and a JSON-null "sub", so such
					// second-level entries get an empty third-level list.
					if (!subs.getJSONObject(k).isNull("sub")) {
						JSONArray subs3 = subs.getJSONObject(k).getJSONArray(
								"sub");
						for (int n = 0; n < subs3.length(); n++) {
							JSONObject level3 = subs3.getJSONObject(n)
									.getJSONObject("cur");
							MenuItem level3Item = new MenuItem(
									level3.optString("name"),
									level3.optString("cid"));
							level3Items.add(level3Item);
						}
					}
					MenuItem level2Item = new MenuItem(level2.optString("name"),
							level2.optString("cid"), level3Items);
					level2Items.add(level2Item);
				}
				MenuItem level1Item = new MenuItem(level1.optString("name"),
						level1.optString("cid"), level2Items);
				menuList.add(level1Item);
			}
			menuAdapter = new MenuGridAdapter(this);
			listView.setAdapter(menuAdapter);
			for (int i = 0; i < menuList.size(); i++) {
				RadioButton rb = (RadioButton) getLayoutInflater().inflate(
						R.layout.radio_layout, null);
				// Tab ids are the list indexes 0 to n-1, and TabCheckedListener receives the same
				// index.
				rb.setId(i);
				rb.setText(menuList.get(i).getName());
				rb.setOnCheckedChangeListener(new TabCheckedListener(this, i));
				// Only the first tab starts checked.
				if (i == 0) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}
				tabGroup.addView(rb);
			}
			loading.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
