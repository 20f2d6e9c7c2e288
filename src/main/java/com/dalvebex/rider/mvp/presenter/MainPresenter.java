/*
 * Runs the main screen: it builds three tabs, changes the fragment shown in R.id.framelayout when
 * a tab is picked, narrows the tab views through reflection, and handles a double back-press to
 * exit. addTab must run first, because it shows FirstFragment, wires the listener that calls
 * switchFragment, and posts setIndicator. The FragmentManager is taken from the MainActivity once
 * in the constructor, and each switch opens a fresh transaction in ft.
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

import com.dalvebex.rider.MainActivity;
import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.base.RiderApp;
import com.dalvebex.rider.fragment.FirstFragment;
import com.dalvebex.rider.fragment.SecondFragment;
import com.dalvebex.rider.fragment.ThirdFragment;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class MainPresenter extends BasePresenter {

    /**
     * Static, so the exit window is shared by every MainPresenter instance; it is true only during
     * the 1500 ms after a first back press.
     */
    private static Boolean isExit = false;
    private MainActivity mainActivity;
    private final int FIRST = 1;
    private final int SECOND = 2;
    private final int THIRD = 3;

    FragmentManager manager;
    FragmentTransaction ft;

    public MainPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        mainActivity = (MainActivity) iview;
        manager = mainActivity.getSupportFragmentManager();
    }

    public void addTab(final TabLayout tabLayout) {
        tabLayout.addTab(tabLayout.newTab().setText("待抢单"));
        tabLayout.addTab(tabLayout.newTab().setText("待取送"));
        tabLayout.addTab(tabLayout.newTab().setText("待完成"));
        ft = manager.beginTransaction();
        // Shows the first tab's fragment at start, matching the first tab, which TabLayout selects
        // when tabs are added.
        ft.replace(R.id.framelayout, new FirstFragment());
        ft.commit();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0, 1 and 2 become 1, 2 and 3 to match FIRST, SECOND and THIRD;
                // reselecting a tab does nothing.
                switchFragment(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Posted so the indicator change runs on a later pass of the main thread, with 20 dip
        // margins on each side.
        tabLayout.post(() -> setIndicator(tabLayout, 20, 20));
    }

    /**
     * Each call builds a new fragment instance that replaces whatever the container holds; a
     * position outside 1 to 3 shows nothing new.
     */
    private void switchFragment(int position) {
        ft = manager.beginTransaction();
        switch (position) {
            case FIRST:
                ft.replace(R.id.framelayout, new FirstFragment());
                ft.commit();
                break;
            case SECOND:
                ft.replace(R.id.framelayout, new SecondFragment());
                ft.commit();
                break;
            case THIRD:
                ft.replace(R.id.framelayout, new ThirdFragment());
                ft.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the private mTabStrip field to reach the LinearLayout that holds the tab views;
     * getDeclaredField looks only at the exact runtime class of tabs, not at its superclasses.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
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

        // Converts dip to pixels using the system display metrics and truncates the result, so 20
        // dip at density 2.0 gives 40 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 makes all tabs share the strip width equally, and the
            // margins then narrow each tab from both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * The first press sets the flag, shows a toast and starts a Timer that clears the flag after
     * 1500 ms; a second press before then calls AppExit.
     */
    public void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling inside the task ends the Timer's background thread once the flag
                    // is reset.
                    tExit.cancel();
                }
            }, 1500); // 1500ms后重置退出标志
        } else {
            RiderApp.getInstance().AppExit();
        }
    }


}
