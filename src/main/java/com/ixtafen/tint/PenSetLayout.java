/*
 * Shows seven pens holding the recently used colors and lets the user pick one by tapping. The
 * colors live in the private preferences file pref_recent_pen_colors under the keys "0" to "6".
 * The constructor loads them, or on first run seeds them from the default color array;
 * onFinishInflate then paints each PenView and raises the pen that matches the current color. This
 * layout takes every touch and, on ACTION_UP, hit-tests it against screen rectangles captured at
 * first window focus. A new pick notifies listeners, moves the raised pen and stores the current
 * color, and the colors are written back on detach.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixtafen.common.util.Lists;
import com.ixtafen.common.util.Logger;
import com.ixtafen.tint.util.ColorPrefs;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import java.util.Map;

/**
 * 颜色笔，最近使用的颜色，7支笔 */
public class PenSetLayout extends LinearLayout {

    /**
     * Color of each pen, in the same order as penIds; after loading, only setPenColor changes it.
     */
    private int[] recentColors;
    /**
     * Index of the raised pen; it stays 0 until onFinishInflate matches the current color.
     */
    private int selectedIndex = 0;
    private PenView[] penViews;
    /**
     * Downward offset of a pen that is not picked; the picked pen sits at 0.
     */
    private float unpickedTranslateY;
    /**
     * Its length, 7, fixes the pen count, the array sizes and the preference keys used.
     */
    private static final int[] penIds = new int[] {R.id.pen1, R.id.pen2, R.id.pen3, R.id.pen4, R.id.pen5, R.id.pen6, R.id.pen7};
    /**
     * Screen-space bounds of each pen; null until the window first gains focus.
     */
    private Rect[] penRects;
    private List<OnPenSelectListener> listeners = Lists.create();

    public PenSetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.pen_set, this);

        unpickedTranslateY = getResources().getDimension(R.dimen.no_pick_translate_y);

        // 上次使用的颜色
        SharedPreferences recentColorPrefs = context.getSharedPreferences("pref_recent_pen_colors", Context.MODE_PRIVATE);
        recentColors = new int[penIds.length];
        Map<String, ?> savedColors = recentColorPrefs.getAll();
        // An empty file means first run. Any saved entry makes all seven keys be read, with 0 for
        // a key that is missing.
        if (savedColors.size() > 0) {
            for (int i = 0; i < penIds.length; i++) {
                recentColors[i] = recentColorPrefs.getInt(String.valueOf(i), 0);
            }
        } else {
            // Defaults are taken from the resource array by position and saved at once, so the
            // next start takes the other branch.
            TypedArray colors = getResources().obtainTypedArray(R.array.default_recent_used_colors);
            Editor editor = recentColorPrefs.edit();
            for (int i = 0; i < penIds.length; i++) {
                recentColors[i] = colors.getColor(i, 0);
                editor.putInt(String.valueOf(i), recentColors[i]);
            }
            colors.recycle();
            editor.apply();
        }
    }

    /**
     * Wipes every saved entry, so the next PenSetLayout that is built reseeds from the defaults.
     */
    public static void clearRecentColors(Context context) {
        context.getSharedPreferences("pref_recent_pen_colors", Context.MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 生成视图区域
        if (hasFocus && penRects == null) {
            // Rects are taken once, when the window first has focus and the pens are laid out.
            // Global coordinates match the getRawX and getRawY values used in onTouchEvent.
            penRects = new Rect[penViews.length];
            for (int i = 0; i < penViews.length; i++) {
                penRects[i] = new Rect();
                penViews[i].getGlobalVisibleRect(penRects[i]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 选中颜色笔
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 获取选中的是哪一支颜色笔
            if (penRects != null) {
                // Raw screen coordinates are compared with the global rects; a tap outside every
                // rect does nothing.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                for (int i = 0; i < penRects.length; i++) {
                    if (penRects[i].contains(x, y)) {
                        // Tapping the pen that is already raised only reports isSelectedAgain as
                        // true and leaves the positions and the current color untouched.
                        if (i == selectedIndex) {
                            for (OnPenSelectListener listener : listeners) {
                                listener.onPenSelected(this, i, true);
                            }
                            break;
                        }
                        for (OnPenSelectListener listener : listeners) {
                            listener.onPenSelected(this, i, false);
                        }
                        // The new pen is raised before selectedIndex changes, so the old index is
                        // still at hand for lowering the previous pen.
                        ViewHelper.setTranslationY(penViews[i], 0);
                        ViewHelper.setTranslationY(penViews[selectedIndex], unpickedTranslateY);
                        selectedIndex = i;
                        ColorPrefs.setCurrentColor(getContext(), recentColors[selectedIndex]);
                        break;
                    }
                }
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming here so
        // that ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after setupViews, so recentColors is already filled when each pen is painted.
        penViews = new PenView[penIds.length];
        for (int i = 0; i < penIds.length; i++) {
            penViews[i] = findViewById(penIds[i]);
            penViews[i].setColor(recentColors[i]);
        }

        // When the current color is on no pen, indexOfColor gives 0 and pen 0 is raised.
        selectedIndex = indexOfColor(ColorPrefs.getCurrentColor(getContext()));
        // Every PenView starts lowered by its own constructor, so only this one needs lifting.
        ViewHelper.setTranslationY(penViews[selectedIndex], 0);
    }

    /**
     * Linear scan that returns the first pen with exactly this ARGB value, or 0 when none matches.
     */
    private int indexOfColor(int color) {
        for (int i = 0; i < recentColors.length; i++) {
            if (recentColors[i] == color) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch sends it to onTouchEvent here, so the PenView children never
        // receive one.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Saves the current colors, including any set through setPenColor, under the same keys the
        // constructor reads.
        Editor prefsEditor = getContext().getSharedPreferences("pref_recent_pen_colors", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < recentColors.length; i++) {
            prefsEditor.putInt(String.valueOf(i), recentColors[i]);
        }
        prefsEditor.apply();
    }

    /**
     * 颜色改变
     * @param index pen index
     * @param color pen new color */
    public void setPenColor(int index, int color) {
        // Transparent is ignored, so a pen never takes that value through this method.
        if (color == Color.TRANSPARENT) {
            return;
        }
        recentColors[index] = color;
        penViews[index].setColor(color);
        // The current color changes too, but selectedIndex does not, so the raised pen may differ
        // from the pen just recolored.
        ColorPrefs.setCurrentColor(getContext(), color);
        Logger.log("set pen color: " + index + " , " + color);
    }

    /**
     * @param index pen index
     * @return pen color value */
    public int getPenColor(int index) {
        return recentColors[index];
    }

    public void addListener(OnPenSelectListener listener) {
        listeners.add(listener);
    }

    /**
     * isSelectedAgain is true when the tapped pen was already raised.
     */
    interface OnPenSelectListener {
        void onPenSelected(PenSetLayout view, int index, boolean isSelectedAgain);
    }

    /**
     * 把当前选中的笔归位 */
    public void lowerSelectedPen() {
        // selectedIndex is kept, so tapping this pen next reports it as selected again without
        // raising it.
        ViewHelper.setTranslationY(penViews[selectedIndex], unpickedTranslateY);
    }
}
