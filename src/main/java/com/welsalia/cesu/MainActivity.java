/*
 * Finds the pager and the tab row, gives the pager a fixed-array adapter, then links the two both
 * ways: tapping a tab child moves the pager, and each page change marks that tab child as
 * selected. BaseActivity calls setView, setData and setClick in that order, so both views are
 * found before the adapter and listeners use them. Permission results reach the home page through
 * this activity.
 */
package com.welsalia.cesu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welsalia.cesu.fragment.HistoryFragment;
import com.welsalia.cesu.fragment.HomeFragment;
import com.welsalia.cesu.fragment.MyFragment;
import com.welsalia.cesu.fragment.SecurityFragment;
import com.welsalia.common.base.BaseActivity;

/**
 * Main screen: the four tabs 测速, 安全, 历史 and 我的 over a pager that keeps all four pages.
 */
public class MainActivity extends BaseActivity {
    private ViewPager vpMain;
    private LinearLayout llTabs;
    private final HomeFragment homeFragment = new HomeFragment();
    /**
     * Tab order. The index of each child of llTabs must match the index here, since both clicks
     * and the highlight use the same position.
     */
    private final Fragment[] fragments = {homeFragment, new SecurityFragment(), new HistoryFragment(), new MyFragment()};

    @Override
    protected void setView() {
        vpMain = fvbi(R.id.vp_main);
        llTabs = fvbi(R.id.ll_tabs);
    }

    @Override
    protected void setData() {
        // Three pages to each side of the current one covers all four, so switching tabs never
        // tears down a page's view.
        vpMain.setOffscreenPageLimit(3);
        // The one-argument adapter hands setUserVisibleHint on, which HistoryFragment reloads on.
        vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // The page listener is only added in setClick and does not fire for the first page shown,
        // so the first tab is marked here.
        selectTab(0);
    }

    @Override
    protected void setClick() {
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            final int position = i;
            llTabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false switches without the scroll animation; onPageSelected still fires and
                    // moves the tab highlight.
                    vpMain.setCurrentItem(position, false);
                }
            });
        }
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Marks only the child at position as selected and clears the rest; a position past the last
     * child clears them all.
     */
    private void selectTab(int position) {
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            llTabs.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * HomeFragment asks for its permissions on this activity, so their result is handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }
}
