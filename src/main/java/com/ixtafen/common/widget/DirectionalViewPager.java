/*
 * ViewPager that can page vertically by reusing ViewPager's horizontal logic. The constructor
 * reads android:orientation once. In vertical mode, a page transformer moves each page so pages
 * stack top to bottom, and every touch event is given to ViewPager with its axes swapped. A
 * vertical drag therefore looks to the superclass like a horizontal one. While the view is
 * disabled, it neither intercepts nor handles touches, so its children receive them.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager the workbench extends: it pages in the direction of its android:orientation
 * (horizontal by default) and not at all while disabled.
 */
public class DirectionalViewPager extends ViewPager {
    private final boolean vertical;

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.orientation});
        // A missing attribute defaults to horizontal; only an explicit vertical switches modes.
        vertical = a.getInt(0, LinearLayout.HORIZONTAL) == LinearLayout.VERTICAL;
        a.recycle();
        if (vertical) {
            // The pages stay laid out side by side; each is moved back under the pager and down by
            // its offset, so they stack.
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // For a page at position 1 on a 1080x1920 pager, x is shifted by -1080, back
                    // under the pager, and y by +1920, one screen down.
                    page.setTranslationX(-position * page.getWidth());
                    page.setTranslationY(position * page.getHeight());
                }
            });
        }
    }

    /** Vertical: swaps the event's axes, scaled to the pager's size; a second call swaps them back. */
    private MotionEvent swap(MotionEvent ev) {
        // Example on a 1080x1920 pager: a touch at (0, 480) becomes (480/1920*1080, 0) = (270, 0),
        // so vertical distance maps to horizontal distance in proportion.
        if (vertical) ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
        return ev;
    }

    /** A vertical pager leaves sideways drags to the pager it sits in. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Refusing horizontal scroll lets a parent horizontal pager take sideways drags.
        return !vertical && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled pager never intercepts, so children get every touch.
        if (!isEnabled()) return false;
        boolean intercepted = super.onInterceptTouchEvent(swap(ev));
        // Swaps back because, when not intercepted, the same event object goes on to the children,
        // who need the real coordinates.
        swap(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass is called only when enabled, so a disabled pager consumes nothing.
        return isEnabled() && super.onTouchEvent(swap(ev));
    }
}
