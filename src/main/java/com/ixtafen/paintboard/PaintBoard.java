/*
 * View stacked over the canvas that draws only a stroke in progress. Its constructor picks the
 * history kind once: no undo on low-RAM devices, eight steps otherwise. showStroke keeps
 * references to the path, paint and matrix that the caller goes on changing, so each invalidate
 * redraws the current state of the stroke. clearStroke removes the preview once the stroke is
 * drawn into the colour layer.
 */
package com.ixtafen.paintboard;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the TintView and shows the brush stroke in progress until it is put on the colour
 * layer. It owns the history: full undo/redo, or reset only on low-memory devices.
 */
public class PaintBoard extends View {
    /**
     * Eight undo steps, that is nine full-layer pixel snapshots, can be held at once.
     */
    private static final int MAX_STEPS = 8;

    private final HistoryManager historyManager;
    private Path path;
    private Paint paint;
    private Matrix matrix;

    public PaintBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On a low-RAM device the history stores no snapshots, so undo and redo stay disabled and
        // only reset remains.
        historyManager = am.isLowRamDevice() ? new BasicHistoryManager() : new HistoryManager(MAX_STEPS);
    }

    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    /**
     * path is in bitmap pixels, drawn through matrix; call invalidate() as it grows.
     */
    public void showStroke(Path path, Paint paint, Matrix matrix) {
        this.path = path;
        this.paint = paint;
        // The same Matrix object is kept, so a later refit of the canvas also moves the preview.
        this.matrix = matrix;
        invalidate();
    }

    public void clearStroke() {
        path = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw when no stroke is in progress.
        if (path == null) return;
        canvas.save();
        // The path is in bitmap pixels, so it is drawn through the canvas's matrix to line up with
        // it.
        canvas.concat(matrix);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
