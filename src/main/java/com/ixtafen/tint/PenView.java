/*
 * Draws a pen as five stacked layers, each a drawable recolored to a shade of one color. The
 * drawables' pixels are decoded once into static arrays shared by all instances. setColor tints
 * those arrays and builds one bitmap per layer. onDraw centres layer 0 at the top and lines the
 * other four up along the bottom, starting from the left.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

public class PenView extends ImageView {

    private static class Size {
        int width;
        int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Filled by the first constructor and reused by every later instance.
     */
    private static final Size[] penSizes = new Size[5];
    private static final int[][] penPixels = new int[penSizes.length][];
    private Bitmap[] bitmaps;
    private int color;

    public int getColor() {
        return color;
    }

    public PenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmaps = new Bitmap[penSizes.length];

        // 获取颜色笔的像素
        if (penPixels[0] == null) {
            // Runs only while the shared arrays are empty; the order here fixes which pixels each
            // layer index gets.
            final int[] penIds = new int[] {R.drawable.pen_1, R.drawable.pen_3, R.drawable.pen_4, R.drawable.pen_5
                , R.drawable.pen_6};
            for (int i = 0; i < penIds.length; i++) {
                Bitmap b = BitmapFactory.decodeResource(getResources(), penIds[i]);
                penSizes[i] = new Size(b.getWidth(), b.getHeight());
                penPixels[i] = new int[b.getWidth() * b.getHeight()];
                b.getPixels(penPixels[i], 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            }
        }

        // Each pen starts lowered by the same offset that PenSetLayout uses for an unpicked pen.
        ViewHelper.setTranslationY(this, getResources().getDimension(R.dimen.no_pick_translate_y));

        if (isInEditMode()) {
            setColor(Color.GREEN);
        }
    }

    /**
     * 设置新颜色 */
    public void setColor(int newColor) {
        // color starts at 0, so calling setColor(0) on a fresh view builds nothing and onDraw
        // draws no layers.
        if (color == newColor) {
            return;
        }

        color = newColor;

        int[] colors = new int[bitmaps.length];
        // Layers 0 and 2 use the color as given. The HSV value is then scaled by 0.9, 0.9 and 0.8
        // in turn, so a value of 1.0 gives 0.9 for layer 1, 0.81 for layer 3 and 0.648 for layer
        // 4.
        colors[0] = colors[2] = newColor;
        float[] outHsv = new float[3];
        Color.colorToHSV(newColor, outHsv);
        outHsv[2] *= 0.9f;
        colors[1] = Color.HSVToColor(outHsv);

        outHsv[2] *= 0.9f;
        colors[3] = Color.HSVToColor(outHsv);

        outHsv[2] *= 0.8f;
        colors[4] = Color.HSVToColor(outHsv);

        for (int i = 0; i < bitmaps.length; i++) {
            // The shared pixel arrays are changed in place. createBitmap copies them, so each
            // instance's bitmaps keep their own colors.
            tintOpaquePixels(penPixels[i], colors[i]);
            bitmaps[i] = Bitmap.createBitmap(penPixels[i], penSizes[i].width, penSizes[i].height, Bitmap.Config.ARGB_8888);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmaps[0] != null) {
            // Integer division centres layer 0; for example, a view 100 wide and a layer 60 wide
            // give x = 20.
            canvas.drawBitmap(bitmaps[0], (getWidth() - penSizes[0].width) / 2, 0, null);
            int curX = 0;
            for (int i = 1; i < bitmaps.length; i++) {
                // Layers 1 to 4 sit on the bottom edge side by side, each starting where the
                // previous one ended.
                canvas.drawBitmap(bitmaps[i], curX, getHeight() - penSizes[i].height, null);
                curX += penSizes[i].width;
            }
        }
    }

    private void tintOpaquePixels(int[] pixels, int tintColor) {
        for (int i = 0; i < pixels.length; i++) {
            int a = Color.alpha(pixels[i]);
            // Pixels with alpha above 128 become the tint color; the rest keep their old value.
            if (a > 128) {
                pixels[i] = tintColor;
            }
        }
    }
}
