/*
 * Hosts the colouring screen for one stored work. It loads the work's line art and colour layer
 * off the main thread into the TintView, and wires the undo, redo and reset buttons, a two-page
 * pager (a recent-colour strip and the workbench) and a slide-up brush panel. Colour picks go
 * through onColorSelected into the history strip and switch the tool out of erase mode. Leaving
 * with changes or a pending reset shows a save/discard mask. Saving writes the bitmap and
 * thumbnail on a worker thread, updates the work and category records, then closes through the
 * superclass back handling while the saving flag blocks further back presses.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ew.sdk.SDKAgent;
import com.ixtafen.common.OnColorSelectListener;
import com.ixtafen.common.util.AnimUtils;
import com.ixtafen.common.util.CollectionUtils;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.common.util.Logger;
import com.ixtafen.common.widget.RevealFrameLayout;
import com.ixtafen.common.widget.SimplePagerAdapter;
import com.ixtafen.common.widget.TintView;
import com.ixtafen.paintboard.BasicHistoryManager;
import com.ixtafen.paintboard.Brush;
import com.ixtafen.paintboard.PaintBoard;
import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.dao.CategoryRecord;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.util.BackgroundTask;
import com.ixtafen.tint.util.CategoryRepository;
import com.ixtafen.tint.util.ColorPrefs;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.UUID;

public class TintActivity extends AdActivity implements View.OnClickListener, OnColorSelectListener, PenSetLayout.OnPenSelectListener {

    /**
     * View ids of the five brush buttons; entry i is paired with Brush.getBrushes(...)[i] in the
     * click handlers set up in onCreate.
     */
    private static final int[] brushIds = new int[] { R.id.brush1, R.id.brush2, R.id.brush3, R.id.brush4, R.id.brush5 };

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.action)
    View action;
    @BindView(R.id.backward)
    View backward;
    @BindView(R.id.forward)
    View forward;
    @BindView(R.id.reset)
    View reset;
    @BindView(R.id.tintView)
    TintView tintView;
    @BindView(R.id.indicator)
    Indicator indicator;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.paintBoard)
    PaintBoard paintBoard;
    @BindView(R.id.brushContainer)
    View brushContainer;
    @BindView(R.id.reveal)
    RevealFrameLayout revealFrameLayout;
    @BindView(R.id.help)
    View help;
    @BindView(R.id.progress)
    View progressBar;
    @BindView(R.id.end_padder)
    View endPadder;
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.ad_view_holder)
    View adViewHolder;
    @BindView(R.id.ok)
    View saveDialogButton;

    /**
     * The workbench page's root view implements this, and the action button calls perform() when
     * the workbench is not on its main page.
     */
    interface ActionListener {
        void perform();
    }

    private ActionListener actionListener;
    private WorkBench workBench;

    /**
     * Set from the workbench's inner pager: true while it shows page 1. It decides whether the
     * action button saves and exits or delegates to actionListener.
     */
    private boolean onMainPage = true;

    private View selectedBrushView;
    private HistoryAdapter historyAdapter;

    /**
     * Stays -1 until a brush button is tapped; selectBrush then stores the index of the chosen
     * brush.
     */
    private int selectedBrushIndex = -1;

    /**
     * Size of the line-art bitmap, written by the background loader and used to create a blank
     * colour layer of the same size.
     */
    private int imageWidth, imageHeight;

    private Photo work;
    private Timer timer;

    /**
     * Set by saveAndExit and not cleared in this class; while true, onBackPressed returns at once
     * so a second exit cannot cut into the save.
     */
    private boolean saving;

    /**
     * Set when a reset is confirmed on a MyWork item, where nothing is written to the database at
     * reset time. It counts as a change, so leaving still offers to save even if tintView reports
     * no modification.
     */
    private boolean resetRequested;

    /**
     * Horizontal strip of recently used colours with no duplicates, capped at maxColors, dropping
     * the oldest first. Tapping a swatch makes it the fill colour and raises it, and the
     * previously raised swatch drops back to translationOffset.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.im)
            PenView im;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        ArrayList<Integer> colors = CollectionUtils.newArrayList();
        float translationOffset;
        int maxColors;

        View selectedView;

        public HistoryAdapter(Context context) {
            translationOffset = context.getResources().getDimension(R.dimen.no_pick_translate_y);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Fits as many pens as the screen holds at 1.6 pen widths each, minus one. For
            // example, a 1080 px screen with 60 px pens gives 1080 / 60 / 1.6 = 11.25, which
            // truncates to 11, minus 1 = 10.
            maxColors = (int) (screenWidth / TintActivity.this.getResources().getDimension(R.dimen.pen_width) / 1.6) - 1;
            if (TintActivity.this.getResources().getBoolean(R.bool.tablet)) {
                // On tablets the cap shrinks again; the compound division truncates back to int,
                // so 10 becomes 8 (10 / 1.2 = 8.33).
                maxColors /= 1.2;
            }
            Logger.debug("history selected color count:" + maxColors);
        }

        /**
         * Any raised swatch is lowered even when the colour is a duplicate. A duplicate keeps its
         * old slot instead of moving to the end. When an add pushes the size past maxColors, index
         * 0 (the oldest) is removed.
         */
        public void addColor(int color) {
            if(selectedView != null) {
                ViewHelper.setTranslationY(selectedView, translationOffset);
            }
            if(colors.contains(color)) {
                return;
            }
            colors.add(color);
            if(colors.size() > maxColors) {
                colors.remove(0);
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_pen, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.im.setColor(colors.get(position));
            holder.im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a history colour also forces colour mode and checks the bucket
                    // button, so a pick made while erasing switches back to filling. The workbench
                    // is then asked to refresh its pens.
                    if (selectedView != null) {
                        ViewHelper.setTranslationY(selectedView, translationOffset);
                    }
                    tintView.setColor(colors.get(position));
                    radioGroup.check(R.id.bucket);
                    tintView.setMode(TintView.Mode.COLOR);
                    ViewHelper.setTranslationY(holder.im, 0f);
                    selectedView = holder.im;
                    workBench.refreshPens();
                }
            });
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate runs, and ahead of the initAd call near the end of this
        // method.
        adEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tint);
        ButterKnife.bind(this);
        SDKAgent.onCreate(this);
        // Undo and redo start disabled and are handed to tintView through setHistoryButtons below.
        backward.setEnabled(false);
        forward.setEnabled(false);
        endPadder.setVisibility(ColorPrefs.shouldHideEndPadder(this) ? View.GONE : View.VISIBLE);
        help.setVisibility(ColorPrefs.shouldShowHelp(this) ? View.VISIBLE : View.GONE);

        tintView.setColor(ColorPrefs.getColor(this));
        // A missing EXTRA_WORK_ID falls back to 0 for the lookup. The loader and every save or
        // reset path below use this work.
        work = CategoryRepository.getWork(this, getIntent().getLongExtra("EXTRA_WORK_ID", 0));

        tintView.setPaintBoard(paintBoard);

        // With BasicHistoryManager, undo and redo are hidden and the field is re-pointed at
        // reset2. This must run before setHistoryButtons and the later setEnabled call so they
        // act on reset2.
        if(paintBoard.getHistoryManager() instanceof BasicHistoryManager) {
            backward.setVisibility(View.INVISIBLE);
            forward.setVisibility(View.INVISIBLE);
            reset.setVisibility(View.GONE);

            reset = findViewById(R.id.reset2);
            reset.setVisibility(View.VISIBLE);
        }
        tintView.setHistoryButtons(backward, forward, reset);

        // result[0] is the line art and result[1] the colour layer; onPostExecute relies on that
        // order.
        new BackgroundTask<Void, Void, Bitmap[]>() {

            @Override
            protected Bitmap[] doInBackground(Void... params) {
                // Mutable decoding lets the saved colour layer be painted on directly on API 11+.
                // Older versions copy it into a mutable ARGB_8888 bitmap below instead.
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) options.inMutable = true;

                Bitmap lineBitmap = FileUtils.loadBitmap(getApplicationContext(), work.getImagePath());
                imageWidth = lineBitmap.getWidth();
                imageHeight = lineBitmap.getHeight();

                Bitmap colorBitmap;
                String bitmapPath = work.getPaintPath();
                // An uncoloured work, or a paint file that decodes to null, gets a blank
                // transparent layer the size of the line art.
                if (work.isColored()) colorBitmap = FileUtils.decodeFile(bitmapPath, options);
                else colorBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

                if (colorBitmap == null) colorBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    colorBitmap = colorBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                // The line art is stretched to the colour layer's size so both layers line up
                // pixel for pixel. For example, a 1024x1024 saved layer with 512x512 line art
                // scales the art up to 1024x1024, without filtering.
                if (lineBitmap.getWidth() != colorBitmap.getWidth() || lineBitmap.getHeight() != colorBitmap.getHeight())
                    lineBitmap = Bitmap.createScaledBitmap(lineBitmap, colorBitmap.getWidth(), colorBitmap.getHeight(), false);

                return new Bitmap[] { lineBitmap, colorBitmap };
            }

            @Override
            protected void onPostExecute(Bitmap[] result) {
                progressBar.setVisibility(View.GONE);
                // Only a work that was already coloured gets the reveal animation.
                if (work.isColored()) revealFrameLayout.reveal();
                tintView.setBitmaps(result[0], result[1], work.isColored());
            }
        }.start();
        // Reset starts enabled only for a work that already has saved colouring.
        reset.setEnabled(work.isColored());
        // Page 0 is the colour-history strip and page 1 is the workbench. historyAdapter,
        // actionListener and workBench are set only when the pager instantiates those pages, so
        // code that uses them relies on the page already existing.
        viewPager.setAdapter(new SimplePagerAdapter() {

            @Override
            public Object instantiateView(ViewGroup container, int position) {
                View v;
                if (position == 0) {
                    v = getLayoutInflater().inflate(R.layout.color_history, container, false);
                    RecyclerView colorRecyclerView = v.findViewById(R.id.penSet);
                    colorRecyclerView.setLayoutManager(new LinearLayoutManager(TintActivity.this, LinearLayoutManager.HORIZONTAL, true));
                    historyAdapter = new HistoryAdapter(TintActivity.this);
                    colorRecyclerView.setAdapter(historyAdapter);
                } else {
                    v = getLayoutInflater().inflate(R.layout.workbench, container, false);
                    // The inflated workbench root serves as both the action handler and the
                    // workbench.
                    actionListener = (ActionListener) v;
                    workBench = (WorkBench) v;
                    workBench.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Page 1 of the workbench's inner pager counts as the main page; on
                            // any other page the action button is shown as selected.
                            onMainPage = position == 1;
                            action.setSelected(!onMainPage);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    workBench.setTintView(tintView);
                    workBench.setIndicator(indicator);
                }
                container.addView(v);
                return v;
            }

            @Override
            public int getPageCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with the outer pager; the same indicator is also
                // handed to the workbench.
                indicator.setSelectIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // Opens on the workbench page rather than the history strip.
        viewPager.setCurrentItem(1);
        for (int i = 0; i < brushIds.length; i++) {
            // The brushes are fetched once per button, and each listener keeps its own array and
            // index.
            final Brush[] brushes = Brush.getBrushes(this);
            final int index = i;
            brushContainer.findViewById(brushIds[i]).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a brush hides the panel by sliding it down its own height and
                    // selects that brush. It then moves the selected state from the previous brush
                    // button to this one.
                    slideBrushContainer(brushContainer.getHeight());
                    selectBrush(brushes[index], index);
                    if (selectedBrushView != null) selectedBrushView.setSelected(false);
                    selectedBrushView = v;
                    selectedBrushView.setSelected(true);
                }
            });
        }
        // 为未加载完成的对象添加监听，使其在被创建的时候执行一些操作
        brushContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs only once, after the first layout when the height is known, and parks the
                // panel one full height down so it starts hidden.
                brushContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewCompat.setTranslationY(brushContainer, brushContainer.getHeight());
            }
        });
        // Below API 11 the panel starts GONE instead of offset.
        brushContainer.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? View.VISIBLE : View.GONE);

        // The tutorial opens automatically at most once, because the preference is cleared before
        // launch. A caller passing EXTRA_SHOW_HINT false skips it and leaves the preference set.
        if (ColorPrefs.shouldShowTutorial(this)) {
            if (getIntent().getBooleanExtra("EXTRA_SHOW_HINT", true)) {
                ColorPrefs.setShowTutorial(this, false);
                startActivityForResult(new Intent(TintActivity.this, TutorialActivity.class), 0);
            }
        }

        // The result is OK on every path; each exit path sets it again.
        setResult(RESULT_OK);
        initAd();

        setListeners();
    }

    /**
     * ok and no are the save and discard buttons on the mask; both are handled in onClick.
     */
    void setListeners() {
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
        // Swallow clicks so the views under the mask do not receive them
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any pending timer is cancelled when the screen comes back and again when it stops.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) timer.cancel();
    }

    /**
     * Moves the brush panel to translationY 'to': 0 shows it and its own height hides it below.
     * When animation is unsupported, only the visibility changes. While the panel is shown, a
     * touch-down on the canvas hides it and re-checks the radio button matching tintView's current
     * mode. The listener returns false, so the touch still reaches the canvas.
     */
    private void slideBrushContainer(float to) {
        if (FileUtils.supportsAnimation()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(brushContainer, "translationY", to);
            animator.setInterpolator(AnimUtils.INTERPOLATOR);
            animator.start();
        } else {
            brushContainer.setVisibility(to == 0 ? View.VISIBLE : View.GONE);
        }
        if (to == 0) {
            tintView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        slideBrushContainer(brushContainer.getHeight());
                        if (tintView.getMode() == TintView.Mode.COLOR) radioGroup.check(R.id.bucket);
                        else if (tintView.getMode() == TintView.Mode.ERASE) radioGroup.check(R.id.eraser);
                    }
                    return false;
                }
            });
        } else tintView.setOnTouchListener(null);
    }

    /**
     * Every picked colour joins the history strip, and a pick made while erasing switches back to
     * colour mode with the bucket checked. historyAdapter is set only after page 0 of the pager
     * has been created.
     */
    @Override
    public void onColorSelected(View view, int color) {
        historyAdapter.addColor(color);
        switch (tintView.getMode()) {
            case ERASE:
                radioGroup.check(R.id.bucket);
                tintView.setMode(TintView.Mode.COLOR);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPenSelected(PenSetLayout penSet, int position, boolean isSelected) {
        // A pen from a pen set follows the same path as any other colour pick.
        onColorSelected(penSet, penSet.getPenColor(position));
    }

    public void selectBrush(Brush brush, int index) {
        tintView.setBrush(brush);
        selectedBrushIndex = index;
        // Analytics event names are "brush_" followed by the brush name.
        MobclickAgent.onEvent(this, "brush_" + brush.name);
        Logger.info("brush_" + brush.name);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a save runs. With unsaved changes or a pending reset, the
        // save/discard mask is shown instead of leaving. Otherwise the canvas is released and the
        // screen closes.
        if (saving) return;
        setResult(RESULT_OK);
        if (resetRequested || tintView.isModified()) {
            mask.setVisibility(View.VISIBLE);
        } else {
            tintView.release();
            super.onBackPressed();
        }
    }

    /**
     * Shows a loading dialog and increments the stored save count, then writes the files and
     * records on a worker thread. The screen closes only after both database updates finish.
     */
    private void saveAndExit() {
        setResult(RESULT_OK);
        saving = true;
        LoadingDialog.show(this, getString(R.string.saving));
        ColorPrefs.setSaveCount(this, ColorPrefs.getSaveCount(this) + 1);
        new Thread(new Runnable() {

            @Override
            public void run() {
                File bitmapFile;
                String bitmapPath = work.getPaintPath();
                // Reuses the existing paint file when there is one; otherwise it creates a new
                // file with a random name in app storage. The chosen path is stored on the work
                // below.
                if (TextUtils.isEmpty(bitmapPath) || !new File(bitmapPath).exists()) {
                    bitmapFile = new File(getFilesDir(), UUID.randomUUID().toString());
                } else {
                    bitmapFile = new File(bitmapPath);
                }

                File thumbFile;
                String thumbPath = work.getThumbPath();
                File oldThumb = new File(thumbPath);
                // When the stored thumbnail path names no existing file, a new randomly named file
                // is used and its path is put on the work at once.
                if (!oldThumb.exists()) {
                    thumbFile = new File(getFilesDir(), UUID.randomUUID().toString());
                    work.setThumbPath(thumbFile.getAbsolutePath());
                } else thumbFile = oldThumb;
                // Thumbnail width is the screen width times the configured fraction; with a 50%
                // fraction on a 1080 px screen, that is 540 px.
                int thumbWidth = (int) (getResources().getDisplayMetrics().widthPixels * getResources().getFraction(R.fraction.my_work_width_percent, 1, 1));
                tintView.save(bitmapFile, thumbFile, thumbWidth);
                WorkDao workDao = CategoryRepository.getWorkDao(getApplicationContext());
                work.setColored(true);
                work.setPaintPath(bitmapFile.getAbsolutePath());
                work.setModified(true);
                work.setUpdateTime(new Date());
                // Each DAO's database is closed right after its single update.
                workDao.update(work);
                workDao.getDatabase().close();

                CategoryDao categoryDao = CategoryRepository.getCategoryDao(getApplicationContext());
                // The category record takes the same thumbnail as the work and is marked modified
                // with a fresh update time.
                CategoryRecord categoryRecord = CategoryRepository.getCategory(categoryDao);
                categoryRecord.setThumbPath(thumbFile.getAbsolutePath());
                categoryRecord.setModified(true);
                categoryRecord.setUpdateTime(new Date());
                categoryDao.update(categoryRecord);
                categoryDao.getDatabase().close();

                // Calls the superclass directly, because this class's onBackPressed would show the
                // mask again while tintView is modified. Back handling belongs on the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        TintActivity.super.onBackPressed();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.backward:
                tintView.undo();
                break;
            case R.id.forward:
                tintView.redo();
                break;
            case R.id.reset:
            case R.id.reset2:
                View dialog = getLayoutInflater().inflate(R.layout.dialog_reset, null);
                // Applies the current skin to the dialog view before it is shown.
                com.zhy.changeskin.SkinManager.getInstance().injectSkin(dialog);
                final Dialog alertDialog = new Dialog(this);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(dialog);
                dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Outside the MyWork category the reset is saved now: the coloured flag is
                        // cleared, the thumbnail file deleted and its path pointed back at the
                        // res-low copy, and the record updated. For MyWork nothing is written;
                        // resetRequested makes leaving prompt to save instead.
                        if(!work.getCategory().equals("MyWork")) {
                            work.setColored(false);
                            org.apache.commons.io.FileUtils.deleteQuietly(new File(work.getThumbPath()));
                            work.setThumbPath("res-low" + File.separator + work.getCategory() + File.separator + work.getFileName());
                            work.setUpdateTime(new Date());
                            work.setModified(false);
                            WorkDao workDao = CategoryRepository.getWorkDao(getApplicationContext());
                            workDao.update(work);
                            workDao.getDatabase().close();
                        } else {
                            resetRequested = true;
                        }
                        // The canvas is cleared in both cases.
                        tintView.reset();
                    }
                });
                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                break;
            case R.id.help:
                startActivityForResult(new Intent(TintActivity.this, TutorialActivity.class), 0);
                break;
            case R.id.bucket:
                slideBrushContainer(brushContainer.getHeight());
                MobclickAgent.onEvent(this, "click_color");
                tintView.setMode(TintView.Mode.COLOR);
                break;
            case R.id.eraser:
                slideBrushContainer(brushContainer.getHeight());
                MobclickAgent.onEvent(this, "click_eraser");
                tintView.setMode(TintView.Mode.ERASE);
                break;
            case R.id.pen:
                MobclickAgent.onEvent(this, "click_brush");
                // The pen button toggles the panel: at translationY 0 it is showing, so it is
                // hidden; otherwise it slides in.
                if (ViewHelper.getTranslationY(brushContainer) == 0) slideBrushContainer(brushContainer.getHeight());
                else slideBrushContainer(0);
                break;
            case R.id.action:
                // On the main page, action saves and exits when anything changed and otherwise
                // leaves directly, with no mask. On other pages it runs the workbench action, if
                // that page has been created.
                if (onMainPage) {
                    if (resetRequested || tintView.isModified()) {
                        saveAndExit();
                    } else super.onBackPressed();
                } else if (actionListener != null) actionListener.perform();
                break;
            case R.id.ok:
                // Save on the mask: hide the mask and save.
                mask.setVisibility(View.GONE);
                saveAndExit();
                break;
            case R.id.no:
                // Discard releases the canvas and leaves without saving. It calls the superclass
                // directly so this class's onBackPressed does not show the mask again.
                tintView.release();
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK hides the help button, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            help.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it is shared by all instances of this activity.
     */
    static boolean launched;

    public static void start(Activity activity, long workId) {
        start(activity, workId, true);
    }

    /**
     * Starts the screen for a result with WorkCollectionActivity.REQUEST_TINT. onCreate reads the
     * extras back, and showHint false suppresses the automatic tutorial.
     */
    public static void start(Activity activity, long workId, boolean showHint) {
        activity.startActivityForResult(new Intent(activity, TintActivity.class).putExtra("EXTRA_WORK_ID", workId).putExtra("EXTRA_SHOW_HINT", showHint), WorkCollectionActivity.REQUEST_TINT);
    }
}
