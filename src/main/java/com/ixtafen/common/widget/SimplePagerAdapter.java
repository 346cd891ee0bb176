/*
 * Adapts ViewPager's item API to plain views. instantiateView must add the page to the container
 * and return that same view. isViewFromObject compares by identity, and destroyItem casts the
 * object back to a View and removes it.
 */
package com.ixtafen.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are plain views: subclasses create and add a page and give the
 * page count.
 */
public abstract class SimplePagerAdapter extends PagerAdapter {

    public abstract Object instantiateView(ViewGroup container, int position);

    public abstract int getPageCount();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateView(container, position);
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds only because instantiateView returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view is the whole teardown; pages are not cached for reuse.
        container.removeView((View) object);
    }
}
