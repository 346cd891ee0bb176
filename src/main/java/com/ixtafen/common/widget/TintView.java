/*
 * Colouring canvas: a colour layer drawn under line art of the same size, both fitted to the view.
 * setPaintBoard must come before setBitmaps, because the history object comes from the board.
 * setBitmaps stores the bitmaps, caches the line-art pixels, seeds the history with the starting
 * colour layer and fits the picture through ImageMatrixHelper; its listener keeps the matrix and
 * its inverse. Each touch is mapped through the inverse into bitmap pixels. A flood fill or a
 * finished brush stroke changes colorBitmap and then commits a pixel snapshot to the history. undo
 * and redo write a stored snapshot back, and each of these steps refreshes the history buttons and
 * redraws.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtafen.common.OnColorSelectListener;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.common.util.Logger;
import com.ixtafen.paintboard.Brush;
import com.ixtafen.paintboard.HistoryManager;
import com.ixtafen.paintboard.PaintBoard;

import java.io.File;
import java.io.IOException;

/**
 * Shows a colour layer under its line art, fitted to the view. A tap fills (COLOR) or clears
 * (ERASE) the region the line art bounds, or reports the colour under it (PICK); in BRUSH mode a
 * drag paints the brush's stroke. Every change is one step of the paint board's history.
 */
public class TintView extends View {

    /**
     * COLOR and ERASE flood-fill, PICK reports a pixel's colour, and BRUSH draws free strokes.
     */
    public enum Mode { COLOR, ERASE, PICK, BRUSH }

    /**
     * Line art pixels with alpha above this are borders of the regions.
     */
    private static final int BORDER_ALPHA = 0x80;

    private final ImageMatrixHelper matrixHelper;
    /**
     * Bitmap to view; used for drawing and for the brush preview.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * View to bitmap; turns touch points into pixel coordinates.
     */
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Bitmap lineBitmap, colorBitmap;
    /**
     * Row-major ARGB of the line art, indexed y * width + x, read by every fill.
     */
    private int[] linePixels;
    private int color;
    private Mode mode = Mode.COLOR;
    private Brush brush;
    private PaintBoard paintBoard;
    private HistoryManager history;
    private View backward, forward, reset;
    private OnColorSelectListener listener;
    /**
     * Set by any commit or restore, and cleared by setBitmaps, reset and save.
     */
    private boolean modified;
    /**
     * Non-null only between a BRUSH down and its up or cancel.
     */
    private Path stroke;
    private Paint strokePaint;

    public TintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrixHelper = new ImageMatrixHelper(context, new ImageMatrixHelper.OnMatrixChangeListener() {
            @Override
            public void onMatrixChanged(Matrix matrix, boolean isFreeScale) {
                imageMatrix.set(matrix);
                // The inverse is refreshed together with the matrix, so touches always map through
                // the current fit.
                imageMatrix.invert(inverse);
                invalidate();
            }
        });
    }

    public void setBitmaps(Bitmap line, Bitmap color, boolean colored) {
        lineBitmap = line;
        colorBitmap = color;
        // The line art never changes afterwards, so its pixels are read once here.
        linePixels = pixels(line);
        // The first snapshot is the loaded layer, so undo can return to it.
        history.init(pixels(color));
        modified = false;
        // Does nothing before layout; onSizeChanged fits again once the view has a size.
        fit();
        updateButtons();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isPickMode() {
        return mode == Mode.PICK;
    }

    /**
     * Switches to BRUSH mode with this brush.
     */
    public void setBrush(Brush brush) {
        this.brush = brush;
        // Choosing a brush also switches the mode, so a later setMode is needed to leave BRUSH.
        mode = Mode.BRUSH;
    }

    public void setPaintBoard(PaintBoard board) {
        paintBoard = board;
        // The history is owned by the board and only referenced here.
        history = board.getHistoryManager();
    }

    public void setHistoryButtons(View backward, View forward, View reset) {
        this.backward = backward;
        this.forward = forward;
        this.reset = reset;
    }

    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public boolean isModified() {
        return modified;
    }

    public void undo() {
        // Each check comes before the step, because undo and redo move the index without bounds
        // checks.
        if (history.canUndo()) restore(history.undo());
    }

    public void redo() {
        if (history.canRedo()) restore(history.redo());
    }

    /**
     * Clears the colour layer and starts the history anew, as if just loaded blank.
     */
    public void reset() {
        if (colorBitmap == null) return;
        // Clears to transparent in place; the cleared layer becomes the new first snapshot, so
        // earlier steps cannot be undone.
        colorBitmap.eraseColor(Color.TRANSPARENT);
        history.init(pixels(colorBitmap));
        modified = false;
        updateButtons();
        invalidate();
    }

    /**
     * Writes the colour layer as PNG, and a thumbnail thumbWidth wide: white, the colour layer,
     * then the line art.
     */
    public void save(File colorFile, File thumbFile, int thumbWidth) {
        // Keeps the aspect ratio; for example, width 200 of a 1000x1500 layer gives 300, and the
        // minimum of 1 keeps a very wide layer (200 of 5000x10 rounds to 0) valid.
        int thumbHeight = Math.max(1, Math.round((float) thumbWidth * colorBitmap.getHeight() / colorBitmap.getWidth()));
        Bitmap thumb = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        Rect dst = new Rect(0, 0, thumbWidth, thumbHeight);
        // Layers are drawn in order: the white ground, then the colour, then the line art on top,
        // each scaled into the same rectangle.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(colorBitmap, null, dst, bitmapPaint);
        canvas.drawBitmap(lineBitmap, null, dst, bitmapPaint);
        try {
            FileUtils.saveBitmap(colorBitmap, colorFile);
            FileUtils.saveBitmap(thumb, thumbFile);
        } catch (IOException e) {
            Logger.error("save " + colorFile + ": " + e);
        }
        // The thumbnail is needed only for writing, so its memory is freed at once.
        thumb.recycle();
        modified = false;
    }

    public void release() {
        // After this, draw and touch return early until setBitmaps is called again.
        if (lineBitmap != null) lineBitmap.recycle();
        if (colorBitmap != null) colorBitmap.recycle();
        lineBitmap = colorBitmap = null;
        linePixels = null;
        history.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colorBitmap == null) return;
        canvas.save();
        // Concatenating once lets both bitmaps be drawn at (0, 0) in their own pixel space.
        canvas.concat(imageMatrix);
        canvas.drawBitmap(colorBitmap, 0, 0, bitmapPaint);
        canvas.drawBitmap(lineBitmap, 0, 0, bitmapPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colorBitmap == null) return false;
        float[] p = { event.getX(), event.getY() };
        // p now holds the touch point in bitmap pixels.
        inverse.mapPoints(p);
        int action = event.getActionMasked();
        if (mode == Mode.BRUSH) {
            if (action == MotionEvent.ACTION_DOWN) {
                float[] values = new float[9];
                // MSCALE_X is the fit scale, since the matrix has no rotation and scales
                // uniformly.
                imageMatrix.getValues(values);
                stroke = new Path();
                stroke.moveTo(p[0], p[1]);
                // The brush divides its view-pixel width by this scale; for example, a 24px width
                // at scale 0.5 becomes 48 bitmap pixels, which is 24px on screen again.
                strokePaint = brush.createPaint(color, values[Matrix.MSCALE_X]);
                // The board draws the growing path through the same matrix until the finger lifts.
                paintBoard.showStroke(stroke, strokePaint, imageMatrix);
            } else if (stroke != null && action == MotionEvent.ACTION_MOVE) {
                stroke.lineTo(p[0], p[1]);
                paintBoard.invalidate();
            } else if (stroke != null && action == MotionEvent.ACTION_UP) {
                stroke.lineTo(p[0], p[1]);
                // The finished stroke is drawn into the colour layer, which is what makes it
                // permanent.
                new Canvas(colorBitmap).drawPath(stroke, strokePaint);
                paintBoard.clearStroke();
                stroke = null;
                // Takes a fresh snapshot after drawing, so the stroke becomes one undo step.
                commit(pixels(colorBitmap));
            } else if (action == MotionEvent.ACTION_CANCEL) {
                paintBoard.clearStroke();
                stroke = null;
            }
            // BRUSH consumes every event, so the whole gesture comes here.
            return true;
        }
        int x = (int) p[0], y = (int) p[1];
        // Down returns true so that up arrives; acting only on up, inside the bitmap, means a tap
        // or a drag ending there triggers one action.
        if (action == MotionEvent.ACTION_UP && x >= 0 && y >= 0 && x < colorBitmap.getWidth() && y < colorBitmap.getHeight()) {
            if (mode == Mode.PICK) {
                int picked = colorBitmap.getPixel(x, y);
                // A fully transparent (uncoloured) pixel is reported as white rather than as
                // transparent.
                if (listener != null) listener.onColorSelected(this, Color.alpha(picked) == 0 ? Color.WHITE : picked);
            } else {
                // ERASE is a fill with transparent, bounded by the line art like any colour.
                fill(x, y, mode == Mode.ERASE ? Color.TRANSPARENT : color);
            }
        }
        return true;
    }

    /**
     * Flood fill from (x, y) over the pixels the line art leaves open; a change is one history
     * step.
     */
    private void fill(int x, int y, int fillColor) {
        // The line art and colour layer are indexed together, so both must share the same size.
        int w = colorBitmap.getWidth(), n = linePixels.length;
        int start = y * w + x;
        // A tap on a border pixel does nothing.
        if (linePixels[start] >>> 24 > BORDER_ALPHA) return;
        int[] pixels = pixels(colorBitmap);
        // Each pixel is marked when pushed, so the stack holds each pixel at most once and never
        // exceeds n.
        boolean[] seen = new boolean[n];
        int[] stack = new int[n];
        int size = 0;
        boolean changed = false;
        seen[start] = true;
        stack[size++] = start;
        while (size > 0) {
            int i = stack[--size];
            // Refilling a region with its own colour leaves changed false, so it adds no history
            // step.
            changed |= pixels[i] != fillColor;
            pixels[i] = fillColor;
            int col = i % w;
            // Left and right are blocked at row edges to stop wrapping, the upper neighbour is
            // negative on the top row, and the lower one is limited by n; for example, with w = 4,
            // i = 4 gives -1, 5, 0 and 8.
            int[] next = { col > 0 ? i - 1 : -1, col < w - 1 ? i + 1 : -1, i - w, i + w < n ? i + w : -1 };
            for (int j : next) {
                if (j >= 0 && !seen[j] && linePixels[j] >>> 24 <= BORDER_ALPHA) {
                    seen[j] = true;
                    stack[size++] = j;
                }
            }
        }
        // An unchanged fill adds no history step and leaves the buttons and modified as they are.
        if (!changed) return;
        // The whole layer is written back in one call rather than pixel by pixel.
        colorBitmap.setPixels(pixels, 0, w, 0, 0, w, colorBitmap.getHeight());
        commit(pixels);
    }

    private void commit(int[] pixels) {
        // Every caller passes a newly read array, so stored snapshots are not shared with later
        // edits.
        history.push(pixels);
        modified = true;
        updateButtons();
        invalidate();
    }

    private void restore(int[] pixels) {
        colorBitmap.setPixels(pixels, 0, colorBitmap.getWidth(), 0, 0, colorBitmap.getWidth(), colorBitmap.getHeight());
        // The restored state differs from what was last saved or loaded, so it counts as modified.
        modified = true;
        updateButtons();
        invalidate();
    }

    /**
     * Undo and redo are enabled when there is a step to walk, reset when there is colour.
     */
    private void updateButtons() {
        // A null button is skipped, so buttons can be left unset.
        if (backward != null) backward.setEnabled(history.canUndo());
        if (forward != null) forward.setEnabled(history.canRedo());
        if (reset == null) return;
        boolean hasColor = false;
        // Reads the whole layer and stops at the first pixel with non-zero alpha; an
        // all-transparent layer disables reset.
        for (int pixel : pixels(colorBitmap)) {
            if (pixel >>> 24 != 0) {
                hasColor = true;
                break;
            }
        }
        reset.setEnabled(hasColor);
    }

    private void fit() {
        // Needs both the line art and a laid-out view; either call site may come first.
        if (lineBitmap != null && getWidth() > 0) {
            matrixHelper.setup(getWidth(), getHeight(), lineBitmap.getWidth(), lineBitmap.getHeight());
        }
    }

    private static int[] pixels(Bitmap bitmap) {
        // Row-major, width times height, so pixel (x, y) sits at y * width + x.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
