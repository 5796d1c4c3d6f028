/*
 * Builds a ViewPager with one page per TITLES entry and ties the TabLayout to it. Each tab then
 * shows its title and switches to its page.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.fragment.XiaXianListFragment;

/**
 * 我的下线: one tab a level, each a XiaXianListFragment.
 */
public class XiaXianActivity extends BaseTopActivity {

    /**
     * Tab order and count come from this array, which both getCount and getPageTitle read.
     */
    private static final String[] TITLES = {"一级下线", "二级下线", "三级下线"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaxian);
        initTopBar("我的下线");
        ViewPager viewPager = (ViewPager) getView(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages are 0-based but levels are 1-based: position 0 makes the list for level 1,
                // and position 2 makes the list for level 3.
                return new XiaXianListFragment(position + 1);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) getView(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
