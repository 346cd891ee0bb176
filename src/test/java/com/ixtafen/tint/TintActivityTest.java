/*
 * Exercises the colouring screen on the stored square picture: fills, the eraser, undo and redo,
 * brush strokes, reset, the history button states, the low-RAM layout, the ad holder and saving on
 * back. open() starts TintActivity through its own start() helper and waits until the progress
 * view is gone. at() rebuilds the view's image matrix with a fresh ImageMatrixHelper, so touches
 * and read-backs address the same picture pixel. shown() draws the view into a bitmap to read what
 * is on screen. Each open() replaces the activity field, and every helper acts on the latest
 * screen.
 */
package com.ixtafen.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.common.widget.ImageMatrixHelper;
import com.ixtafen.tint.dao.CategoryRecord;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.util.CategoryRepository;
import com.ixtafen.tint.util.ColorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TintActivityTest {
    // Points of the seeded square (256 px, outline about 32..224): inside, outside, on the line.
    private static final float[] IN = { 128, 128 }, OUT = { 10, 10 }, LINE = { 36, 128 };
    private Context context;
    /**
     * Set in setUp from the work whose file is square.png. It stays 0 if no such work exists.
     */
    private long workId;
    private TintActivity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        for (Photo work : CategoryRepository.getWorks(context, "animals")) {
            if (work.getFileName().equals("square.png")) workId = work.getId();
        }
    }

    private TintActivity open() {
        // A bare host activity lets the test capture the intent that start() builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through start() checks the intent it builds, rather than one made by hand.
        TintActivity.start(host, workId, false);
        activity = Robolectric.buildActivity(TintActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The picture loads off the main thread, and the progress view goes only once the picture
        // is ready.
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Polls up to 500 times, draining the looper and sleeping 10 ms each time (about 5 s in all),
     * so real background threads can finish. It fails if the condition is still false.
     */
    private void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The view point showing this pixel of the 256 px picture. */
    private float[] at(float[] p) {
        Matrix matrix = new Matrix();
        // The listener copies the computed matrix out. This assumes the view derives its own
        // matrix the same way from its size and the 256 by 256 picture.
        new ImageMatrixHelper(context, (m, free) -> matrix.set(m))
                .setup(activity.tintView.getWidth(), activity.tintView.getHeight(), 256, 256);
        float[] v = p.clone();
        matrix.mapPoints(v);
        return v;
    }

    private void touch(int action, float[] p) {
        float[] v = at(p);
        // Down time, event time and meta state are all 0. Only the action and the mapped point
        // matter to the view.
        activity.tintView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v[0], v[1], 0));
    }

    private void tap(float[] p) {
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
    }

    private void fill(float[] p, int color) {
        // The colour is set before the tap, because the fill uses the view's current colour.
        activity.tintView.setColor(color);
        tap(p);
    }

    private int shown(float[] p) {
        View v = activity.tintView;
        // Draws the whole view as the user would see it. The mapped point is then truncated to
        // whole pixels to read it back.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        float[] q = at(p);
        return b.getPixel((int) q[0], (int) q[1]);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void toolsColourEraseUndoRedoBrushAndReset() {
        open();
        fill(IN, Color.RED);
        fill(OUT, Color.BLUE);
        assertEquals(Color.RED, shown(IN));
        assertEquals(Color.BLUE, shown(OUT));
        // A tap fills the region inside the outline and leaves the outline itself black.
        assertEquals(Color.BLACK, shown(LINE));

        click(R.id.eraser);
        tap(OUT);
        assertEquals(Color.WHITE, shown(OUT));
        // Undo brings back the blue the eraser removed, and redo erases it again.
        click(R.id.backward);
        assertEquals(Color.BLUE, shown(OUT));
        click(R.id.forward);
        assertEquals(Color.WHITE, shown(OUT));

        click(R.id.pen);
        // A brush drag from (60, 60) through (120, 60) to (190, 60) paints along its path rather
        // than flood-filling, so the red fill at IN stays.
        click(R.id.brush2);
        activity.tintView.setColor(Color.GREEN);
        touch(MotionEvent.ACTION_DOWN, new float[] { 60, 60 });
        touch(MotionEvent.ACTION_MOVE, new float[] { 120, 60 });
        touch(MotionEvent.ACTION_UP, new float[] { 190, 60 });
        assertEquals(Color.GREEN, shown(new float[] { 120, 60 }));
        assertEquals(Color.RED, shown(IN));

        click(R.id.reset);
        // Reset only acts once its confirmation dialog's OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Color.WHITE, shown(new float[] { 120, 60 }));
        // After reset, nothing is left to reset and the view reports no changes.
        assertFalse(activity.reset.isEnabled());
        assertFalse(activity.tintView.isModified());
    }

    @Test
    public void historyButtonsFollowTheSteps() {
        open();
        // A tap on the line is no step.
        tap(LINE);
        View back = activity.backward, fwd = activity.forward;
        assertFalse(back.isEnabled() || fwd.isEnabled() || activity.reset.isEnabled() || activity.tintView.isModified());
        // Undo with an empty history must leave the picture untouched.
        activity.tintView.undo();
        assertEquals(Color.WHITE, shown(IN));

        fill(IN, Color.RED);
        assertTrue(back.isEnabled() && activity.reset.isEnabled());
        assertFalse(fwd.isEnabled());
        click(R.id.backward);
        // Undoing the only step disables Back and Reset and enables Forward.
        assertFalse(back.isEnabled() || activity.reset.isEnabled());
        assertTrue(fwd.isEnabled());

        fill(OUT, Color.BLUE);
        // A new step after an undo drops the redo step, so redo must not bring back the red at IN.
        assertFalse(fwd.isEnabled());
        activity.tintView.redo();
        assertEquals(Color.WHITE, shown(IN));
        assertEquals(Color.BLUE, shown(OUT));
    }

    @Test
    public void lowMemoryBoardHasOnlyReset() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setIsLowRamDevice(true);
        open();
        // On a low-RAM device no history is kept, Back is hidden, and the second Reset button
        // replaces the first.
        assertEquals(View.INVISIBLE, activity.backward.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.reset).getVisibility());
        View reset2 = activity.findViewById(R.id.reset2);
        assertEquals(View.VISIBLE, reset2.getVisibility());
        fill(IN, Color.RED);
        // Even after a fill, Back stays disabled because no step was recorded.
        assertFalse(activity.backward.isEnabled());
        reset2.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Color.WHITE, shown(IN));
    }

    @Test
    public void adHolderShowsUntilAdsAreRemoved() {
        assertEquals(View.VISIBLE, open().adViewHolder.getVisibility());
        // The purchase flag is read when the screen opens, so only the second open sees it.
        ColorPrefs.setPurchased(context, "remove_ads", true);
        assertEquals(View.GONE, open().adViewHolder.getVisibility());
    }

    @Test
    public void backAsksAndSavesOrLeavesAndResetKeepsTheHomeTile() {
        open();
        fill(IN, Color.RED);
        activity.onBackPressed();
        // With unsaved changes, Back shows the ask mask instead of leaving.
        assertEquals(View.VISIBLE, activity.mask.getVisibility());
        assertFalse(activity.isFinishing());
        click(R.id.no);
        assertTrue(activity.isFinishing());
        // No leaves the screen without saving anything.
        assertFalse(CategoryRepository.getWork(context, workId).isColored());

        open();
        // The lower bound has one second of slack for the stored update time.
        long start = System.currentTimeMillis() - 1000;
        fill(IN, Color.RED);
        activity.onBackPressed();
        click(R.id.ok);
        // Saving runs off the main thread, and the screen finishes only after it is done.
        waitFor(activity::isFinishing);
        Photo work = CategoryRepository.getWork(context, workId);
        assertTrue(work.isColored() && work.isModified());
        assertTrue(work.getUpdateTime().getTime() >= start);
        Bitmap thumb = android.graphics.BitmapFactory.decodeFile(work.getThumbPath());
        // The thumbnail is square, with its side equal to the screen width times the
        // my_work_width_percent fraction.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels
                * context.getResources().getFraction(R.fraction.my_work_width_percent, 1, 1));
        assertEquals(width, thumb.getWidth());
        assertEquals(width, thumb.getHeight());
        assertEquals(Color.RED, thumb.getPixel(width / 2, width / 2));
        assertEquals(Color.WHITE, thumb.getPixel(1, 1));
        CategoryRecord category = CategoryRepository.findByName(context, "animals");
        // The category takes the work's thumbnail as its tile picture and is marked modified.
        assertEquals(work.getThumbPath(), category.getThumbPath());
        assertTrue(category.isModified());

        open();
        assertEquals(Color.RED, shown(IN));
        fill(OUT, Color.BLUE);
        // The action button also saves, which gives the work a new update time.
        click(R.id.action);
        waitFor(activity::isFinishing);
        assertNotEquals(work.getUpdateTime(), CategoryRepository.getWork(context, workId).getUpdateTime());

        // A reset deletes the thumbnail that the home tile showed: the category's picture stands in.
        open();
        click(R.id.reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        RecyclerView tiles = Robolectric.setupActivity(MainActivity.class).recyclerView;
        // Tiles exist only after layout. Tile 1 is the animals category, which must still show a
        // bitmap.
        tiles.measure(1000, 2000);
        tiles.layout(0, 0, 1000, 2000);
        assertNotNull(((BitmapDrawable) ((ImageView) tiles.getChildAt(1).findViewById(R.id.image)).getDrawable()).getBitmap());
    }
}
