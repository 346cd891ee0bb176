/*
 * A two-page directional pager for the painting screen. Page 0 holds the plain and gradient color
 * pickers, and page 1 holds the pen set. Color and pen choices reach both this view and the
 * hosting context, which must implement OnColorSelectListener and
 * PenSetLayout.OnPenSelectListener. setTintView links the canvas so choices set its color.
 * setIndicator must be called before the pager scrolls or changes page, because indicatorView is
 * used without a null check.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ViewSwitcher;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixtafen.common.OnColorSelectListener;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.common.widget.ColorGroup;
import com.ixtafen.common.widget.DirectionalViewPager;
import com.ixtafen.common.widget.GradientColorStrip;
import com.ixtafen.common.widget.SimplePagerAdapter;
import com.ixtafen.common.widget.TintView;

public class WorkBench extends DirectionalViewPager implements OnColorSelectListener,
        PenSetLayout.OnPenSelectListener, TintActivity.ActionListener {
    private TintView tintView;
    private PenSetLayout penSetLayout;
    private View indicatorView;
    private int selectedPen = -1;
    private int lastColor;

    public WorkBench(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Throws ClassCastException if the context does not implement OnColorSelectListener.
        final OnColorSelectListener colorListener = (OnColorSelectListener) context;
        setAdapter(new SimplePagerAdapter() {
            @Override
            public Object instantiateView(ViewGroup container, int position) {
                View v;
                if(position == 0) {
                    v = inflater.inflate(R.layout.workbench_item_upper, container, false);
                    final ColorGroup colorGroup = v.findViewById(R.id.colorGroup);
                    colorGroup.addListener(WorkBench.this);
                    colorGroup.addListener(colorListener);
                    ColorGroup gradientColorGroup = v.findViewById(R.id.gradientColorGroup);
                    gradientColorGroup.addListener(WorkBench.this);
                    gradientColorGroup.addListener(colorListener);
                    GradientColorStrip gradientColorStrip = v.findViewById(R.id.gradientColorStrip);
                    gradientColorStrip.addListener(WorkBench.this);
                    gradientColorStrip.addListener(colorListener);
                    // The strip starts on the gradient group's first color and is then handed to
                    // the group, which drives it from then on.
                    gradientColorStrip.setColor(gradientColorGroup.getColorAt(0));
                    gradientColorGroup.setColorStrip(gradientColorStrip);
                    final View up = v.findViewById(R.id.up);
                    final View down = v.findViewById(R.id.down);
                    // up and down act as a pair showing which switcher child is visible. Both flip
                    // the switcher and swap their selected states, so exactly one stays selected.
                    down.setSelected(true);
                    final ViewSwitcher switcher = v.findViewById(R.id.viewSwitcher);
                    up.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switcher.showNext();
                            up.setSelected(!up.isSelected());
                            down.setSelected(!down.isSelected());
                        }
                    });
                    down.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switcher.showNext();
                            up.setSelected(!up.isSelected());
                            down.setSelected(!down.isSelected());
                        }
                    });
                } else {
                    v = inflater.inflate(R.layout.workbench_item_bottom, container, false);
                    v.findViewById(R.id.colorButton).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCurrentItem(0);
                        }
                    });
                    final View parentView = v;
                    v.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        private int[] location = new int[2];
                        private int initialY;

                        @Override
                        public void onScrollChanged() {
                            parentView.getLocationInWindow(location);

                            // The first position seen is taken as the baseline. A later Y of 760
                            // against a baseline of 800 moves the indicator by -40 so it follows
                            // the page. A first reading of 0 keeps being re-captured.
                            if (initialY == 0) {
                                initialY = location[1];
                            }

                            int scroll = location[1] - initialY;
                            ViewCompat.setTranslationY(indicatorView, scroll);
                        }
                    });
                    // penSetLayout is set only when the bottom page is created, so refreshPens and
                    // pen recoloring depend on that page existing.
                    penSetLayout = v.findViewById(R.id.penset);
                    penSetLayout.addListener(WorkBench.this);
                    penSetLayout.addListener((PenSetLayout.OnPenSelectListener) getContext());
                }
                container.addView(v);
                return v;
            }

            @Override
            public int getPageCount() {
                return 2;
            }
        });

        // Called before the page-change listener is set, so opening on the pen page does not run
        // onPageSelected.
        setCurrentItem(1);

        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((View) getParent()).setEnabled(position != 0);
                if(!FileUtils.isTablet()){
                    indicatorView.setVisibility(position == 0 ? GONE : VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setIndicator(View view) {
        indicatorView = view;
    }

    public void setTintView(TintView v) {
        tintView = v;
        v.setListener(this);
    }

    /**
     * The pen's color goes to the canvas, and the pen is remembered so later color picks can
     * recolor it. back returns to the color page.
     */
    @Override
    public void onPenSelected(PenSetLayout layout, int pen, boolean back) {
        if (tintView != null) {
            int color = layout.getPenColor(pen);
            tintView.setColor(color);
        }

        selectedPen = pen;

        if(back) {
            setCurrentItem(0);
        }
    }

    @Override
    public void onColorSelected(View v, int color) {
        // Picking the same color twice with a pen selected recolors that pen: pick red and
        // lastColor becomes red; pick red again and the selected pen turns red. The check runs
        // before lastColor is updated below.
        if(penSetLayout != null && color == lastColor && selectedPen >= 0) {
            penSetLayout.setPenColor(selectedPen, color);
        }

        if (tintView != null) {
            tintView.setColor(color);
            // In pick mode lastColor is left alone, so a sampled color cannot count as the first
            // of a double pick.
            if(!tintView.isPickMode()) {
                // On tablets a repeated pick also jumps to the pen page.
                if(lastColor == color && FileUtils.isTablet()) {
                    setCurrentItem(1);
                }
                lastColor = color;
            }
        }
    }

    /**
     * Needs the pen page to have been created; otherwise penSetLayout is null.
     */
    public void refreshPens() {
        penSetLayout.lowerSelectedPen();
    }

    @Override
    public void perform() {
        setCurrentItem(1);
    }
}
