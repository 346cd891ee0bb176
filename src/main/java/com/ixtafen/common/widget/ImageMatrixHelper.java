/*
 * Computes a fit-centre matrix for a bitmap inside a view and passes it to the listener, reusing
 * one Matrix object on every call.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Computes the matrix that shows a bitmap inside a view, centred and whole (fit centre), and
 * reports it to its listener.
 */
public class ImageMatrixHelper {

    public interface OnMatrixChangeListener {
        void onMatrixChanged(Matrix matrix, boolean isFreeScale);
    }

    private final OnMatrixChangeListener listener;
    private final Matrix matrix = new Matrix();

    public ImageMatrixHelper(Context context, OnMatrixChangeListener listener) {
        this.listener = listener;
    }

    public void setup(int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        // CENTER scales uniformly to fit; for example, a 1000x500 bitmap in a 500x500 view scales
        // by 0.5 to 500x250 and is offset 125 down.
        matrix.setRectToRect(new RectF(0, 0, bitmapWidth, bitmapHeight), new RectF(0, 0, viewWidth, viewHeight),
                Matrix.ScaleToFit.CENTER);
        // The same Matrix instance is passed every time, so listeners copy it rather than keep it.
        listener.onMatrixChanged(matrix, false);
    }
}
