/*
 * Draws two dots whose radius is half the view height, centred across the width. A dot takes the
 * on colour when its index equals selectIndex; setSelectIndex stores the index and redraws, and an
 * index other than 0 or 1 leaves both dots off.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two dots, one per page of the colouring screen's pager; the current page's dot is highlighted.
 */
public class Indicator extends View {
    private static final int COUNT = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectIndex;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        // Dot centres are 4r apart: with width 100 and height 10, r is 5 and the dots sit at 40
        // and 60.
        float x = getWidth() / 2f - (COUNT - 1) * 2 * r;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(getResources().getColor(i == selectIndex ? R.color.indicator_on : R.color.indicator_off));
            canvas.drawCircle(x + i * 4 * r, r, r, paint);
        }
    }
}
