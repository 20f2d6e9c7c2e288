/*
 * Builds the two-tab history screen for HistroyActivity and swaps the fragment shown in
 * R.id.framelayout when the selected tab changes. addTab adds the tabs, shows
 * FinishedOrdersFragment at once and listens for selection. switchFragment maps a tab position to
 * a fragment and replaces the container in a new transaction each time. setIndicator uses
 * reflection to reach the TabLayout's private tab strip and gives every tab equal width and side
 * margins. It is posted to the TabLayout's queue, so it runs after addTab returns.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvebex.rider.R;
import com.dalvebex.rider.activity.HistroyActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.fragment.ErrorOrdersFragment;
import com.dalvebex.rider.fragment.FinishedOrdersFragment;

import java.lang.reflect.Field;

public class HistroyOrderPresenter extends BasePresenter {
    private HistroyActivity activity;
    /**
     * ft holds the last transaction begun; a committed FragmentTransaction cannot be committed
     * again, so each switch begins a fresh one.
     */
    FragmentTransaction ft;
    FragmentManager manager;
    /**
     * FIRST and SECOND are one-based tab numbers, matching tab.getPosition() + 1.
     */
    private final int FIRST = 1;
    private final int SECOND = 2;
    public HistroyOrderPresenter(Activity activity, BaseIview iView) {
        super(activity, iView);
        this.activity = (HistroyActivity) iView;
        manager = this.activity.getSupportFragmentManager();
    }

    public void addTab(final TabLayout tabLayout) {

        tabLayout.addTab(tabLayout.newTab().setText("已完成"));
        tabLayout.addTab(tabLayout.newTab().setText("异常单"));
        ft =manager.beginTransaction();
        // The first fragment is shown here directly. Adding the first tab selects it before the
        // listener is set, so onTabSelected never fires for that tab.
        ft.replace(R.id.framelayout, new FinishedOrdersFragment());
        ft.commit();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // For example, tapping the second tab gives position 1 + 1 = 2, which matches
                // SECOND and shows ErrorOrdersFragment.
                int position = tab.getPosition() + 1;
                switchFragment(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so its fragment is not rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 40, 40);
            }
        });
    }

    private void switchFragment(int position) {

        ft =manager.beginTransaction();
        switch (position) {
            case FIRST:
                // Each switch creates a new fragment instance, so returning to a tab rebuilds its
                // content rather than restoring the earlier one.
                ft.replace(R.id.framelayout,new FinishedOrdersFragment());
                ft.commit();
                break;
            case SECOND:
                ft.replace(R.id.framelayout,new ErrorOrdersFragment());
                ft.commit();
                break;
        }
    }

    /**
     * Both margins are converted from dp using the system display metrics. For example, 40 dp at
     * density 3.0 gives 120 px on each side of every tab.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // mTabStrip is the TabLayout's private LinearLayout that holds one child view per tab;
            // the loop below edits those children.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes every tab share the strip's width equally. The
            // margins then narrow each tab view, and with it the indicator drawn across the tab's
            // bounds.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
