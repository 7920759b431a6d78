/*
 * Loads the three-level category menu in the background and puts it into ReXunActivity.
 * doInBackground passes the URL to fetchMenu, which calls parseMenu to download, cache and parse
 * the JSON. onPostExecute hands the resulting list to showMenu, which hides the loading view,
 * installs the list and adapter, and rebuilds one tab per top-level entry. A null result, from no
 * network, a failed or empty download, or an unchanged menu, leaves the current menu and tabs as
 * they are.
 */
package com.rp.repai;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.rp.repai.model.MenuItem;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MenuLoadTask extends AsyncTask {
    final ReXunActivity activity;
    private Context context;

    public MenuLoadTask(ReXunActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public List parseMenu(String url) throws IOException {
        String result = "";
        List data = null;
        // Without a network the request is skipped, result stays empty, and the method returns
        // null below.
        if (HttpUtils.isNetworkAvailable(context)) {
            try {
                result = HttpUtils.httpGet(url);
            } catch (IOException e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                // data is still null at this point, so a failed request also gives null.
                return data;
            }
        }
        Log.d("MainActiivty", "json:" + result);
        if (result != null) {

            if (!result.equals("")) {
                // 只有菜单数据有变化时才缓存并重新解析
                if (!result.equals(activity.menuJson)) {
                    // The raw body is cached before parsing, so it is stored even if the JSON
                    // below turns out to be invalid.
                    PreferenceStore.instance.setReXunJson(activity, result);

                    try {
                        data = new ArrayList<MenuItem>();

                        JSONObject jb = new JSONObject(result);

                        // The expected shape is an object whose "menu" array holds entries, each
                        // with a "cur" object (name, cid) and a "sub" array of the same shape one
                        // level deeper. optString gives "" for a missing name or cid.
                        JSONArray menu = jb.getJSONArray("menu");

                        for (int line = 0; line < menu.length(); line ++) {

                            List<MenuItem> secondMenuChildren = new ArrayList<MenuItem>();

                            JSONObject cur = menu.getJSONObject(line).getJSONObject("cur");

                            JSONArray sub = menu.getJSONObject(line).getJSONArray("sub");

                            for (int i = 0; i < sub.length(); i++) {

                                List<MenuItem> thirdMenuChildren = new ArrayList<MenuItem>();

                                JSONObject secondMenu = sub.getJSONObject(i).getJSONObject("cur");

                                // Only the second level may leave out "sub" or set it to null,
                                // which gives an empty child list. A missing "sub" at the top
                                // level throws JSONException.
                                if (!sub.getJSONObject(i).isNull("sub")) {

                                    JSONArray sub2 = sub.getJSONObject(i).getJSONArray("sub");

                                    for (int j = 0; j < sub2.length(); j++) {

                                        JSONObject thirdMenu = sub2.getJSONObject(j).getJSONObject("cur");

                                        MenuItem menuItem = new MenuItem(thirdMenu.optString("name"), thirdMenu.optString("cid"));
                                        thirdMenuChildren.add(menuItem);
                                    }
                                }
                                MenuItem menuItem = new MenuItem(secondMenu.optString("name"),
                                                        secondMenu.optString("cid"),
                                                        thirdMenuChildren);
                                secondMenuChildren.add(menuItem);
                            }

                            MenuItem menuItem = new MenuItem(cur.optString("name"),
                                                        cur.optString("cid"),
                                                        secondMenuChildren);
                            data.add(menuItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Returns the top-level items parsed before the failure, which may be an
                        // empty list.
                        return data;
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return data;
    }

    protected List fetchMenu(String... params) {
        String url = params[0];
        List list = null;

        try {
            list = parseMenu(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    protected void showMenu(List list) {
        activity.loading.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            activity.menuList = list;
            // The adapter is created only once, and later loads just replace menuList, which the
            // adapter reads on each call. It must exist before the tabs below are built, because
            // checking tab 0 fires TabCheckedListener, which calls notifyDataSetChanged on it.
            if (activity.menuAdapter == null) {
                activity.menuAdapter = new MenuGridAdapter(activity);
                activity.listView.setAdapter(activity.menuAdapter);
            }
            // The tabs follow the fresh menu, also when the cached one built them first.
            activity.tabGroup.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RadioButton radioButton = (RadioButton) activity.getLayoutInflater().inflate(R.layout.tab_radiobutton, null);
                // Tab ids are the menu indexes 0 to n-1. The listener is attached before
                // setChecked(true), so it runs for the first tab and sets activity.page to 0.
                radioButton.setId(i);
                radioButton.setText(((MenuItem)list.get(i)).getName());
                radioButton.setOnCheckedChangeListener(new TabCheckedListener(activity, i));
                if (i == 0) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                activity.tabGroup.addView(radioButton);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // AsyncTask passes an Object array, which Arrays.copyOf turns into the String array that
        // fetchMenu expects. It throws ArrayStoreException if an element is not a String.
        return fetchMenu(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object list) {
        showMenu((List) list);
    }

    @Override
    protected void onPreExecute() {

    }

}
