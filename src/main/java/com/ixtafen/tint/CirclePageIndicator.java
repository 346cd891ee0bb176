/*
 * Draws a row of dots, one per adapter page of the attached ViewPager, and fills the dot of the
 * selected page. setViewPager must come first: until a pager with an adapter is attached, onDraw
 * draws nothing. After that the pager calls back into this view, which moves the filled dot only
 * on onPageSelected, and every callback is passed on unchanged to the optional listener.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot a page of its ViewPager, the current page's dot filled. It listens to the pager itself
 * and forwards the page changes to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once in the constructor to 4 dp in pixels, so at density 2 it is 8 px; the dot spacing
     * is derived from it.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        // From here on the pager drives currentPage through onPageSelected.
        viewPager.addOnPageChangeListener(this);
        // Without this the first draw would fill dot 0 even when the pager opens on another page.
        currentPage = view.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float gap = radius * 3;
        // Centres the row, with dot centres three radii apart: with count 3, radius 8 and width
        // 200, gap is 24 and x is (200 - 48) / 2 = 76, so the dots sit at 76, 100 and 124. With
        // count 1 the single dot is at the middle, and with count 0 the loop draws nothing.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Scrolling alone never moves the filled dot; only a settled selection does.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
