/*
 * Supplies one ProductFragment per entry in ApiConfig.categoryNames, titled with that name, and
 * records each created fragment in the activity's fragments list. Returning POSITION_NONE makes
 * the pager treat every page as changed whenever the data set changes.
 */
package com.rp.repai;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.rp.repai.utils.ApiConfig;

/**
 * 首页栏目ViewPager的适配器
 *
 */
public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    // -2：每次刷新时都重新创建页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        ProductFragment result = ProductFragment.newInstance(position);
        // getItem runs only when the fragment manager holds no fragment for that position, so
        // entries are added as pages are created.
        activity.fragments.add(result);
        return result;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return ApiConfig.categoryNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ApiConfig.categoryNames[position];
    }
}
