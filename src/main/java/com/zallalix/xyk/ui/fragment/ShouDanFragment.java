/*
 * Hosts a tabbed pager: ShouDanPagerAdapter supplies the pages and the TabLayout is bound to the
 * ViewPager so its tabs follow the adapter.
 */
package com.zallalix.xyk.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.adapter.ShouDanPagerAdapter;
import com.zallalix.xyk.ui.base.BaseFragment;

public class ShouDanFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ShouDanPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoudan;
    }

    @Override
    protected void init(View rootView) {
        initView();
        initViewPager();
    }

    private void initView() {
        tabLayout = (TabLayout) getView(R.id.tabLayoutShouDan);
        viewPager = (ViewPager) getView(R.id.viewPagerShouDan);
    }

    private void initViewPager() {
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        adapter = new ShouDanPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

    }


}
