/*
 * Horizontal row of tappable colour swatches. The constructor reads the array resource named by
 * android:entries into colours and passes them to setColors, which rebuilds one equal-width child
 * view per colour. A tap on a swatch first notifies every registered listener with this group and
 * the colour, then passes the colour to the attached GradientColorStrip, which rebuilds its own
 * shades. Subclasses such as the strip call setColors again to replace the whole row.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtafen.common.OnColorSelectListener;
import com.ixtafen.common.util.Lists;

import java.util.List;

/**
 * A row of colour swatches, read from the array resource given as android:entries. A tap reports
 * the colour to the listeners and hands it to the strip, if one is set.
 */
public class ColorGroup extends LinearLayout {
    /**
     * Empty until an array is loaded, so getColorAt fails rather than returning stale data.
     */
    private int[] colors = new int[0];
    private final List<OnColorSelectListener> listeners = Lists.create();
    private GradientColorStrip colorStrip;

    public ColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only one attribute is asked for, so its value sits at index 0.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries});
        // 0 means android:entries was not given; the row then stays empty.
        int arrayId = a.getResourceId(0, 0);
        a.recycle();
        if (arrayId != 0) {
            TypedArray array = getResources().obtainTypedArray(arrayId);
            int[] c = new int[array.length()];
            for (int i = 0; i < c.length; i++) {
                // An entry that is not a colour reads as 0, which is fully transparent.
                c[i] = array.getColor(i, 0);
            }
            array.recycle();
            setColors(c);
        }
    }

    /**
     * Replaces the whole row: previous swatches and their click handlers are removed first.
     */
    protected void setColors(int[] newColors) {
        colors = newColors;
        removeAllViews();
        // Each handler captures its own final colour, so a tap reports that swatch's colour and
        // not a loop variable.
        for (final int color : colors) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnColorSelectListener listener : listeners) {
                        listener.onColorSelected(ColorGroup.this, color);
                    }
                    if (colorStrip != null) {
                        colorStrip.setColor(color);
                    }
                }
            });
            // Width 0 with weight 1 gives every swatch an equal share of the row; for example, 7
            // swatches in 700px are 100px each.
            addView(swatch, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside the loaded colours.
     */
    public int getColorAt(int index) {
        return colors[index];
    }

    public void addListener(OnColorSelectListener listener) {
        listeners.add(listener);
    }

    public void setColorStrip(GradientColorStrip strip) {
        colorStrip = strip;
    }
}
