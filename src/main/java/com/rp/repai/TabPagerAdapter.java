/*
 * Feeds ReXunListActivity's pager from activity.menuItem's children, building each page's fragment
 * from the child at that position. The page count, fragments and titles are read live from the
 * activity, so the children list must not change without notifying the adapter.
 */
package com.rp.repai;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * One MenuListFragment page per child of activity.menuItem, in list order; the count and the
 * titles read the same list.
 */
public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final ReXunListActivity activity;

    public TabPagerAdapter(ReXunListActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its position. After
        // notifyDataSetChanged it therefore removes and re-instantiates every page.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so a
        // page already built keeps the child it was created with.
        return MenuListFragment.newInstance(this.activity.menuItem.getChildren().get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return this.activity.menuItem.getChildren().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.activity.menuItem.getChildren().get(position).getName();
    }
}
