package com.ixtafen.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager the workbench extends.
 */
public class DirectionalViewPager extends ViewPager {

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
