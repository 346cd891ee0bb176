/*
 * FrameLayout that can reveal its content as a circle expanding from the centre.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can show its content with a circular reveal from its centre.
 */
public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing before the layout is attached and measured.
     */
    public void reveal() {
        // A circular reveal needs an attached, laid-out view, so the call is skipped before then.
        if (!isAttachedToWindow() || getWidth() == 0) return;
        // Half the diagonal reaches the corners from the centre; for example, 300x400 gives a
        // radius of 250.
        float radius = (float) Math.hypot(getWidth(), getHeight()) / 2;
        ViewAnimationUtils.createCircularReveal(this, getWidth() / 2, getHeight() / 2, 0, radius).start();
    }
}
