/*
 * Drives the app's screens end to end under Robolectric: the launcher, the home list, category
 * lists, the locked-category prompt and share screen, the per-work menu actions, the drawer and
 * the settings. setUp makes AsyncTask work run inline, so each test only needs idle() to drain
 * what clicks post to the main looper. The helpers build on each other. menu() stores a painted
 * work, opens its category and taps the first tile, which leaves the fragment tagged "MenuDialog"
 * showing. click() then presses one of that fragment's buttons. resolve() registers a resolver
 * entry so that intents needing a handling app can be started.
 */
package com.ixtafen.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.util.CategoryRepository;
import com.ixtafen.tint.util.ColorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics make saved and decoded bitmaps hold real pixels, which the save and wallpaper
 * tests read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask bodies now run on the calling thread as soon as they are executed, so only the
        // results they post to the main looper remain queued for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every message waiting on the paused main looper, such as fragment transactions, click
     * follow-ups and AsyncTask results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * starts. If nothing was started, the call chain throws NullPointerException and the test
     * fails.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void tap(RecyclerView list, int position) {
        // RecyclerView only creates view holders during layout, so without measure and layout
        // findViewHolderForAdapterPosition would return null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // The click handler may post work, such as showing a dialog, so the looper is drained
        // before the caller asserts.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Paints the top of a work red, across the ring's outline at (40, 128), and opens its menu. */
    private WorkCollectionActivity menu(String category) throws Exception {
        WorkDao dao = CategoryRepository.getWorkDao(app);
        // The first animals work serves as the template. For "MyWork" its row is stored again
        // under that category.
        Photo work = CategoryRepository.getWorks(app, "animals").get(0);
        Bitmap layer = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // Pixel i goes to column i % 256 and row i / 256. With 256 * 150 pixels, rows 0 to 149
        // become red and rows 150 to 255 stay transparent, so (40, 128) is red in the layer.
        for (int i = 0; i < 256 * 150; i++) layer.setPixel(i % 256, i / 256, Color.RED);
        // The layer file is named after the category, which lets later tests check or delete it by
        // name.
        File paint = new File(app.getFilesDir(), category + ".png");
        FileUtils.saveBitmap(layer, paint);
        work.setPaintPath(paint.getAbsolutePath());
        work.setColored(true);
        work.setCategory(category);
        // With its id cleared, the MyWork row is not keyed to the animals work's id.
        if (category.equals("MyWork")) work.setId(null);
        dao.insertOrReplace(work);
        dao.getDatabase().close();
        WorkCollectionActivity activity = buildActivity(WorkCollectionActivity.class,
                new Intent(app, WorkCollectionActivity.class).putExtra("extra_category", category)).setup().get();
        // The stored work is expected at position 0, and tapping it shows the menu dialog.
        tap(activity.recyclerView, 0);
        return activity;
    }

    private static void click(WorkCollectionActivity activity, int id) {
        // Returns null if the menu is not showing, in which case the next line throws and fails
        // the test.
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("MenuDialog");
        menu.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Maps this exact intent to a dummy activity in package "picker", so package-manager queries
     * for it find a handler. Without the entry, screens that check for a handler take their no-app
     * branch. The method is package-private and static so that ShareTest can reuse it.
     */
    static void resolve(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void launcherSchedulesAReminderAndOpensHomeWhoseCategoryListsItsWorks() {
        Activity welcome = setupActivity(WelcomeActivity.class);
        // The welcome screen finishes itself during setup and hands on to the home screen.
        assertTrue(welcome.isFinishing());
        idle();
        // The reminder is scheduled from a posted task, so it can only be read after idle().
        ScheduledAlarm reminder = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The reminder is expected 6 * 3600000 ms (six hours) ahead, with 5 s of slack for the
        // time between scheduling and this check.
        assertEquals(System.currentTimeMillis() + 6 * 3600000, reminder.getTriggerAtMs(), 5000);
        // The alarm's PendingIntent must target NotifyService.
        assertEquals(NotifyService.class.getName(), shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName());
        // The home screen is built from the exact intent that the welcome screen started.
        MainActivity main = buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        assertEquals(3, main.recyclerView.getAdapter().getItemCount());

        // Tile 1 is the open "animals" category, as the title check below confirms.
        tap(main.recyclerView, 1);
        WorkCollectionActivity works = buildActivity(WorkCollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("animals", works.title.getText().toString());
        assertEquals(2, works.recyclerView.getAdapter().getItemCount());
        tap(works.recyclerView, 1);
        // The second work opens for a result. The test pins its request code to 8888.
        assertEquals(8888, shadowOf(works).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void lockedCategoryPromptSharesTheAppToANamedAppThenTheCategoryOpens() {
        MainActivity main = setupActivity(MainActivity.class);
        tap(main.recyclerView, 1);
        // Tile 1 is unlocked and opens its list directly.
        assertEquals(WorkCollectionActivity.class.getName(), next(main));
        tap(main.recyclerView, 2);
        // Tile 2 is locked and starts the prompt for a result. The intent is kept so that results
        // can be fed back to the home screen later.
        Intent unlock = shadowOf(main).getNextStartedActivityForResult().intent;
        PromptActivity prompt = buildActivity(PromptActivity.class, unlock).setup().get();
        assertEquals("flowers", prompt.name.getText().toString());
        assertNotNull(prompt.im.getDrawable());

        prompt.action.performClick();
        Intent appShare = shadowOf(prompt).getNextStartedActivityForResult().intent;
        ShareActivity share = buildActivity(ShareActivity.class, appShare).setup().get();
        ImageView im = share.findViewById(R.id.im);
        // The shared picture must have a 2:1 aspect ratio and fill 90% of its parent's width.
        assertEquals(2f, (float) im.getWidth() / im.getHeight(), 0.05f);
        assertEquals(0.9f, (float) im.getWidth() / ((View) im.getParent()).getWidth(), 0.01f);
        share.findViewById(R.id.facebook).performClick();
        // With no such app installed, tapping the button only shows a toast naming the app, and
        // the result stays cancelled.
        assertEquals(app.getString(R.string.format_no_app, "Facebook"), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());

        String twitter = "com.twitter.android";
        PackageInfo info = new PackageInfo();
        info.packageName = twitter;
        // Installing the package and registering a SEND handler for it with this combined type
        // lets the second button start that app.
        shadowOf(app.getPackageManager()).installPackage(info);
        resolve(new Intent(Intent.ACTION_SEND).setPackage(twitter).setType("image/png;text/plain"));
        share.findViewById(R.id.twitter).performClick();
        assertEquals(twitter, shadowOf(share).getNextStartedActivity().getPackage());
        // Results are relayed by hand up the chain: share to prompt, then prompt to home. Each
        // step reuses the request intent that started the child screen.
        shadowOf(prompt).receiveResult(appShare, shadowOf(share).getResultCode(), null);
        assertTrue(prompt.isFinishing());
        shadowOf(main).receiveResult(unlock, shadowOf(prompt).getResultCode(), null);
        // Once unlocked, the home screen opens the category it had locked.
        assertEquals("flowers", shadowOf(main).getNextStartedActivity().getStringExtra("extra_category"));
        // The unlock persists, so tile 2 now opens its list with no prompt.
        tap(main.recyclerView, 2);
        assertEquals(WorkCollectionActivity.class.getName(), next(main));

        // A fresh prompt can also be dismissed with its close button, which finishes it.
        prompt = buildActivity(PromptActivity.class, unlock).setup().get();
        prompt.close.performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void newCopiesTheWorkIntoMyWorkAndRestartsTheOriginal() throws Exception {
        WorkCollectionActivity activity = menu("animals");
        click(activity, R.id.new_);
        Photo original = CategoryRepository.getWorks(app, "animals").get(0);
        Photo copy = CategoryRepository.getWorks(app, "MyWork").get(0);
        // The original loses its colouring, and the copy in MyWork keeps it and is unlocked.
        assertFalse(original.isColored());
        assertTrue(copy.isColored() && copy.isUnlocked());
        assertEquals(original.getImagePath(), copy.getImagePath());
        // The copy points at the same layer file that menu() wrote, so the paint moves over and is
        // not redrawn.
        assertTrue(copy.getPaintPath().endsWith("animals.png"));
        Intent tint = shadowOf(activity).getNextStartedActivity();
        // The tint screen starts on the original work, not on the copy. The cast unboxes the Long
        // id, and 0 means the extra was missing.
        assertEquals((long) original.getId(), tint.getLongExtra("EXTRA_WORK_ID", 0));
    }

    @Test
    public void continueAndShareOpenTheirScreens() throws Exception {
        WorkCollectionActivity activity = menu("animals");
        click(activity, R.id.continue_);
        assertEquals(TintActivity.class.getName(), next(activity));
        // The first tile is tapped again so that the menu shows for the second action.
        tap(activity.recyclerView, 0);
        click(activity, R.id.share);
        assertEquals(ShareActivity.class.getName(), next(activity));
    }

    @Test
    public void saveWritesAWatermarkedPictureOnceAllowed() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WorkCollectionActivity activity = menu("animals");
        click(activity, R.id.save);
        // While the storage permission is denied, Save only asks for it and writes nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.save);
        // After the grant, a second Save writes into a "colorfit" folder under public Pictures.
        // The test reads the first file found there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "colorfit").listFiles();
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        assertEquals(Color.RED, picture.getPixel(0, 0));
        // The ring's outline is drawn over the red layer at (40, 128), where the layer itself is
        // red.
        assertEquals(Color.BLACK, picture.getPixel(40, 128));
        // Row 250 lies below the layer's red rows 0 to 149, so the transparent layer shows the
        // white background.
        assertEquals(Color.WHITE, picture.getPixel(5, 250));
        // Near the bottom-right corner, 30 px from the right and 10 px from the bottom, the pixel
        // must match the expected watermark colour.
        assertEquals(0xFF9E9E9E, picture.getPixel(picture.getWidth() - 30, picture.getHeight() - 10));
        assertEquals(app.getString(R.string.operate_success), ShadowToast.getTextOfLatestToast());

        // A colour layer that can't be read saves nothing, and the toast says so.
        activity = menu("animals");
        // The layer is deleted after the menu is already open, so Save cannot read it.
        new File(app.getFilesDir(), "animals.png").delete();
        click(activity, R.id.save);
        assertEquals(app.getString(R.string.operate_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheWorkFromListAndDatabase() throws Exception {
        WorkCollectionActivity activity = menu("MyWork");
        click(activity, R.id.delete);
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        // The row is gone from the database, not just from the adapter, and the layer file named
        // after the category is deleted too.
        assertTrue(CategoryRepository.getWorks(app, "MyWork").isEmpty());
        assertFalse(new File(app.getFilesDir(), "MyWork.png").exists());
    }

    @Test
    public void wallpaperIsWrittenAndTheChooserStarted() throws Exception {
        // The handler is registered before the menu is built, because the test then expects the
        // wallpaper button to be shown.
        resolve(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));
        WorkCollectionActivity activity = menu("MyWork");
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("MenuDialog");
        assertTrue(menu.getView().findViewById(R.id.wallpaper).isShown());
        click(activity, R.id.wallpaper);
        Bitmap wallpaper = BitmapFactory.decodeFile(MyWallpaperService.getWallpaperFile(app).getAbsolutePath());
        assertEquals(Color.RED, wallpaper.getPixel(0, 5));
        // Both ends of the wallpaper are red, although only the layer's upper 150 of 256 rows are
        // red.
        assertEquals(Color.RED, wallpaper.getPixel(0, wallpaper.getHeight() - 5));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity main = setupActivity(MainActivity.class);
        Menu drawer = main.navigationView.getMenu();
        drawer.performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(SettingActivity.class.getName(), next(main));
        drawer.performIdentifierAction(R.id.nav_share, 0);
        assertEquals(ShareActivity.class.getName(), next(main));
        main.moreApp.performClick();
        assertEquals(MoreAppActivity.class.getName(), next(main));
        main.rate.performClick();
        // Rate opens the store's details page for this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.removeAds.performClick();
        idle();
        // With no billing service bound in this test, Remove Ads shows the purchase-error toast
        // once the looper is drained.
        assertEquals(app.getString(R.string.buy_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoredPurchaseHidesRemoveAds() {
        IInAppBillingService.Stub paid = new IInAppBillingService.Stub();
        // The fake billing service already owns the remove_ads item, so the home screen finds it
        // on start.
        paid.recordPurchase("remove_ads");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Binding the billing intent now connects to the fake service under the given component
        // name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), paid);
        MainActivity main = setupActivity(MainActivity.class);
        // The purchase check finishes through posted callbacks, so the button hides only after
        // idle().
        idle();
        assertEquals(View.GONE, main.removeAds.getVisibility());
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndApplyTheSkin() throws Exception {
        SettingActivity setting = setupActivity(SettingActivity.class);
        // ids and screens are parallel arrays: button i must start screen i.
        int[] ids = {R.id.skin, R.id.terms, R.id.terms_of_service, R.id.privacy, R.id.update};
        Class<?>[] screens = {SkinActivity.class, TermsActivity.class, TermActivity.class, PrivateActivity.class, UpdateActivity.class};
        for (int i = 0; i < ids.length; i++) {
            setting.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(setting));
        }
        // An OK result from the skin screen, carrying no data, must leave the skin set to "anne".
        shadowOf(setting).receiveResult(new Intent(setting, SkinActivity.class), Activity.RESULT_OK, null);
        assertEquals("anne", ColorPrefs.getSkin(setting));
        View menu = menu("animals").getSupportFragmentManager().findFragmentByTag("MenuDialog").getView();
        // The skin also colours the background of the work menu dialog.
        assertEquals(app.getColor(R.color.dialog_bg_anne), ((ColorDrawable) menu.getBackground()).getColor());

        app.getSharedPreferences("pref_recent_pen_colors", 0).edit().putInt("0", Color.RED).commit();
        setting.findViewById(R.id.reset_colors).performClick();
        // Reset Colors clears every key in the recent pen colours preferences, not just the one
        // seeded here.
        assertTrue(app.getSharedPreferences("pref_recent_pen_colors", 0).getAll().isEmpty());
        setting.findViewById(R.id.back).performClick();
        assertTrue(setting.isFinishing());
    }
}
