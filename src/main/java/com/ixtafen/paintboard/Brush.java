/*
 * Stroke presets and their conversion to paints. getBrushes builds the five presets, with widths
 * in view pixels from density-independent sizes. createPaint turns one preset into a round-capped
 * stroke paint for a path in bitmap pixels, using the on-screen scale of the bitmap. The dotted
 * effect and the soft blur are sized from the same converted width, so they keep their proportions
 * at any zoom.
 */
package com.ixtafen.paintboard;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * How a stroke is painted: width (in view pixels), opacity, dotted or soft edge.
 */
public class Brush {
    public final String name;
    private final float width;
    private final int alpha;
    private final boolean dotted;
    private final boolean soft;

    private Brush(String name, float width, int alpha, boolean dotted, boolean soft) {
        this.name = name;
        this.width = width;
        this.alpha = alpha;
        this.dotted = dotted;
        this.soft = soft;
    }

    /**
     * The order is the order of the brush buttons brush1..brush5.
     */
    public static Brush[] getBrushes(Context context) {
        // Density converts dp to view pixels; for example, at density 2 the marker's 12dp is 24px.
        float dp = context.getResources().getDisplayMetrics().density;
        return new Brush[] {
                new Brush("pencil", 2 * dp, 255, false, false),
                new Brush("marker", 12 * dp, 255, false, false),
                new Brush("highlighter", 20 * dp, 96, false, false),
                new Brush("dots", 8 * dp, 255, true, false),
                new Brush("airbrush", 24 * dp, 160, false, true) };
    }

    /**
     * A paint for a path in bitmap pixels; scale is the bitmap's on-screen scale, so the stroke
     * looks the same width whatever the picture's size.
     */
    public Paint createPaint(int color, float scale) {
        // Converts view pixels to bitmap pixels; for example, 24px at scale 0.5 gives 48.
        float w = width / scale;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(w);
        paint.setColor(color);
        // Set after the colour, so the brush's opacity replaces the chosen colour's alpha.
        paint.setAlpha(alpha);
        // Zero-length dashes with round caps draw as dots spaced 2w apart along the path.
        if (dotted) paint.setPathEffect(new DashPathEffect(new float[] { 0, w * 2 }, 0));
        // A blur radius of half the width softens the edge without erasing a thin stroke.
        if (soft) paint.setMaskFilter(new BlurMaskFilter(w / 2, BlurMaskFilter.Blur.NORMAL));
        return paint;
    }
}
