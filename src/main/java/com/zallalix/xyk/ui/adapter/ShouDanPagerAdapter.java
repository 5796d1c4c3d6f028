/*
 * Backs a three-page pager where position i lists the orders with status STATUS[i] under the title
 * TITLES[i]. Both arrays are read by the same index, and getCount looks only at STATUS, so they
 * must keep the same length.
 */
package com.zallalix.xyk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zallalix.xyk.ui.fragment.ShouDanListFragment;

/**
 * One page of the user's orders for each status OrderListAdapter draws.
 */
public class ShouDanPagerAdapter extends FragmentPagerAdapter {

    private static final int[] STATUS = {0, 3, 4};
    private static final String[] TITLES = {"去处理", "已返", "冻结"};

    public ShouDanPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1, for example, builds a list for status 3.
        return ShouDanListFragment.newInstance(STATUS[position]);
    }

    @Override
    public int getCount() {
        return STATUS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
