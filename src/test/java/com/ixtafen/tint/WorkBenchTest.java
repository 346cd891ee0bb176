/*
 * Covers the palette and pen drawer under the colouring view: colour groups, the recent-colour
 * history list, pen selection, paging of the work bench and the gradient strip. setUp opens
 * TintActivity on the first stored work, and the controller is kept for recreate(). The helpers
 * tap swatches and pens as touches would, and read the view's private "color" field through
 * reflection. R.id.penset is the PenSetLayout of pens, while R.id.penSet is the RecyclerView of
 * recent colours. The two ids differ only in letter case.
 */
package com.ixtafen.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtafen.common.widget.ColorGroup;
import com.ixtafen.common.widget.TintView;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.util.CategoryRepository;
import com.ixtafen.tint.util.ColorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchTest {
    private ActivityController<TintActivity> controller;
    private TintActivity activity;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        WorkDao dao = CategoryRepository.getWorkDao(ctx);
        // The first stored work's id. The handle is closed before the activity reads the database
        // itself.
        long id = dao.loadAll().get(0).getId();
        dao.getDatabase().close();
        controller = Robolectric.buildActivity(TintActivity.class,
                new Intent(ctx, TintActivity.class).putExtra("EXTRA_WORK_ID", id)).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast happens at the call site and throws ClassCastException if the view has a different
     * type.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private int tintColor() {
        // Reads the TintView's private "color" field, so the test sees exactly what the next fill
        // would use.
        return (Integer) ReflectionHelpers.getField(view(R.id.tintView), "color");
    }

    /** Taps swatch i of a colour group and returns its colour. */
    private int tap(int groupId, int i) {
        ColorGroup group = view(groupId);
        group.getChildAt(i).performClick();
        idle();
        // Returns the swatch's own background colour, which must be a ColorDrawable.
        return ((ColorDrawable) group.getChildAt(i).getBackground()).getColor();
    }

    private PenSetLayout tapPen(int penId) {
        PenSetLayout pens = view(R.id.penset);
        // The layout is told its window has focus before the touch, as on a shown screen.
        pens.onWindowFocusChanged(true);
        Rect r = new Rect();
        view(penId).getGlobalVisibleRect(r);
        // A single UP event at the pen's on-screen centre selects the pen. No DOWN event is sent.
        pens.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idle();
        return pens;
    }

    /** Drags over the screen's pager from its centre (down, two moves, up), then lets it settle. */
    private void drag(float dx, float dy) {
        View pager = view(R.id.viewPager);
        for (int i = 0; i < 4; i++) {
            // f runs 0, 0.5, 1, 1 for i from 0 to 3. The gesture goes down at the centre, moves
            // half then all of (dx, dy), and comes up at the full offset, with events 10 ms apart.
            float f = Math.min(i, 2) / 2f;
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, pager.getWidth() / 2f + dx * f, pager.getHeight() / 2f + dy * f, 0));
        }
        // Moves the clock one second ahead so that scroll and page animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private TintActivity.HistoryAdapter history() {
        return (TintActivity.HistoryAdapter) ((RecyclerView) view(R.id.penSet)).getAdapter();
    }

    @Test
    public void paletteTapSetsColourAndFillsHistoryOnceUpToItsMaximum() {
        // Tapping the same swatch twice sets its colour but adds only one history entry.
        int first = tap(R.id.colorGroup, 2);
        tap(R.id.colorGroup, 2);
        assertEquals(first, tintColor());
        assertEquals(1, history().getItemCount());

        int max = history().maxColors;
        int last = 0;
        // max + 1 different gradient colours overflow the history. It stays at max entries and the
        // oldest colour, first, is gone.
        for (int i = 0; i <= max; i++) {
            last = tap(R.id.gradientColorGroup, i);
        }
        assertEquals(max, history().getItemCount());
        assertFalse(history().colors.contains(first));
        assertEquals(last, tintColor());
    }

    @Test
    public void workbenchPagesUpAndDownAndTheScreenSideways() {
        View bottom = (View) view(R.id.penset).getParent(), indicator = view(R.id.indicator);
        WorkBench workBench = (WorkBench) bottom.getParent();
        ViewPager pager = view(R.id.viewPager);
        // A shown window draws frames: pages settle, scroll changes reach their listeners.
        ReflectionHelpers.callInstanceMethod(pager.getRootView().getParent(), "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        drag(0, 120);
        assertEquals(0, workBench.getCurrentItem());
        assertEquals(1, pager.getCurrentItem());
        // A downward drag leaves the bench on page 0, moves the screen pager to item 1 and slides
        // the bottom panel down by the bench's full height.
        assertEquals(workBench.getHeight(), bottom.getTranslationY(), 0f);
        // The indicator's offset from the panel is kept to check that it follows the panel back
        // up.
        float offset = indicator.getTranslationY() - bottom.getTranslationY(), scrollX = pager.getScrollX();
        drag(200, 0);
        // While the panel is down, a sideways drag must not scroll the screen pager.
        assertEquals(scrollX, pager.getScrollX(), 0f);
        drag(0, -120);
        assertEquals(1, workBench.getCurrentItem());
        // An upward drag brings the bench to page 1, and the indicator keeps its offset from the
        // panel.
        assertEquals(offset, indicator.getTranslationY() - bottom.getTranslationY(), 0f);
        drag(200, 0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void penTapSetsItsColourAndRaisesIt() {
        PenSetLayout pens = view(R.id.penset);
        // On open, the current colour is pen 0's colour and the first pen rests raised at 0.
        assertEquals(pens.getPenColor(0), tintColor());
        assertEquals(0f, view(R.id.pen1).getTranslationY(), 0f);
        TintView tintView = view(R.id.tintView);
        tintView.setMode(TintView.Mode.ERASE);
        // Tapping a pen in erase mode switches back to colour mode with that pen's colour, saves
        // the colour as current and adds it to history.
        tapPen(R.id.pen3);
        int color = pens.getPenColor(2);
        assertEquals(color, tintColor());
        assertEquals(color, ColorPrefs.getCurrentColor(activity));
        assertTrue(history().colors.contains(color));
        assertEquals(TintView.Mode.COLOR, tintView.getMode());
        assertEquals(0f, view(R.id.pen3).getTranslationY(), 0f);
        // The chosen pen is raised to 0, and the others, such as pen 1, drop below.
        assertTrue(view(R.id.pen1).getTranslationY() > 0);

        ViewPager workBench = (ViewPager) pens.getParent().getParent();
        tapPen(R.id.pen3);
        // Tapping the already chosen pen keeps the bench on its page. The action and colour
        // buttons then switch between pages 1 and 0.
        assertEquals(0, workBench.getCurrentItem());
        view(R.id.action).performClick();
        assertEquals(1, workBench.getCurrentItem());
        view(R.id.colorButton).performClick();
        assertEquals(0, workBench.getCurrentItem());
    }

    @Test
    public void sameColourTwiceRecolorsSelectedPenAndPensSurviveRecreate() {
        tapPen(R.id.pen3);
        tap(R.id.colorGroup, 4);
        // With a pen selected, choosing the same swatch twice recolours that pen, here the third
        // pen at index 2.
        int color = tap(R.id.colorGroup, 4);
        assertEquals(color, ((PenSetLayout) view(R.id.penset)).getPenColor(2));

        // After recreate, the recoloured pen and its raised state must be restored.
        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals(color, ((PenSetLayout) view(R.id.penset)).getPenColor(2));
        assertEquals(0f, view(R.id.pen3).getTranslationY(), 0f);
    }

    @Test
    public void historyTapSetsColorModeWithThatColour() {
        int color = tap(R.id.colorGroup, 5);
        TintView tintView = view(R.id.tintView);
        tintView.setMode(TintView.Mode.ERASE);
        tintView.setColor(Color.BLACK);
        ((ViewGroup) view(R.id.penSet)).getChildAt(0).performClick();
        // Choosing from history lowers the pens and restores colour mode with that colour, undoing
        // the erase mode and black set above.
        assertTrue(view(R.id.pen1).getTranslationY() > 0);
        assertEquals(TintView.Mode.COLOR, tintView.getMode());
        assertEquals(color, tintColor());
    }

    @Test
    public void gradientStripOffersShadesOfTheGroupColour() {
        int base = tap(R.id.gradientColorGroup, 3);
        ColorGroup strip = view(R.id.gradientColorStrip);
        int n = strip.getChildCount();
        // The strip's middle child holds the base colour, and luminance strictly falls from child
        // 0 to the last child.
        assertEquals(base, strip.getColorAt(n / 2));
        for (int i = 1; i < n; i++) {
            assertTrue(Color.luminance(strip.getColorAt(i)) < Color.luminance(strip.getColorAt(i - 1)));
        }
        // Child 0, the lightest shade, becomes the current colour when tapped.
        int shade = tap(R.id.gradientColorStrip, 0);
        assertEquals(shade, tintColor());
    }
}
