/*
 * Backs a three-page pager whose page count comes from TITLES. The titles and the room types given
 * to RoomGridFragment are both tied to position, so they must stay in step.
 */
package com.zallalix.xyk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zallalix.xyk.ui.fragment.RoomGridFragment;

/**
 * The home tabs: one room grid a room level, of room type 1, 2, 3.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"初级房", "中级房", "高级房"};

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position is zero-based and room types start at 1, so page 0 asks for type "1" and page 2
        // for "3"; the type travels as a string.
        return RoomGridFragment.newInstance(String.valueOf(position + 1));
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
