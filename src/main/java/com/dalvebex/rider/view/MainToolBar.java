package com.dalvebex.rider.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * The main screen's title bar (id toolbar in activity_main); a plain support Toolbar, so
 * ActionBarDrawerToggle can take it.
 */
public class MainToolBar extends Toolbar {

    public MainToolBar(Context context) {
        super(context);
    }

    public MainToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
