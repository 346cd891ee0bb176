/*
 * A ColorGroup whose swatches are seven shades of one colour instead of an array resource.
 * setColor computes each shade by moving every RGB channel toward white or black by a fixed
 * fraction, then replaces the row through the inherited setColors. The middle fraction is 0, so
 * the colour itself is the centre swatch. Taps reach listeners through ColorGroup's handlers.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Shades of one colour, lighter to darker, the colour itself in the middle. A tap on a shade
 * reports it to the listeners.
 */
public class GradientColorStrip extends ColorGroup {
    /** Mixed with white (above 0) or black (below 0), by this fraction. */
    private static final float[] SHADES = {0.6f, 0.4f, 0.2f, 0f, -0.2f, -0.4f, -0.6f};

    public GradientColorStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        int[] shades = new int[SHADES.length];
        for (int i = 0; i < SHADES.length; i++) {
            float f = SHADES[i];
            // The sign picks the target, and abs gives the fraction; with f = 0 the target does
            // not matter because nothing moves.
            int target = f > 0 ? 255 : 0;
            f = Math.abs(f);
            shades[i] = Color.rgb(mix(Color.red(color), target, f), mix(Color.green(color), target, f),
                    mix(Color.blue(color), target, f));
        }
        setColors(shades);
    }

    private static int mix(int channel, int target, float f) {
        // Linear mix rounded to the nearest int; for example, channel 100 toward 255 by 0.6 gives
        // 100 + 155*0.6 = 193.
        return Math.round(channel + (target - channel) * f);
    }
}
