/*
 * Checks that sharing a work sends one image that layers the line art over the paint on white and
 * stamps the watermark in the bottom-right corner. The test points the first stored work at two
 * 100 px bitmaps, opens ShareActivity with its id and presses Share. It then follows the chooser's
 * wrapped intent to the stream URI and decodes what was sent.
 */
package com.ixtafen.tint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.util.CategoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sharesPaintedWorkOnWhiteWithWatermark() throws Exception {
        Bitmap line = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The line art is a single black pixel, and the rest of it is transparent.
        line.setPixel(5, 5, Color.BLACK);
        Bitmap paint = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // 5000 pixels at i % 100 and i / 100 fill rows 0 to 49 with red, and rows 50 to 99 stay
        // transparent.
        for (int i = 0; i < 5000; i++) paint.setPixel(i % 100, i / 100, Color.RED);
        WorkDao dao = CategoryRepository.getWorkDao(app);
        // The first row of the table, whichever work that is.
        Photo work = dao.queryBuilder().limit(1).unique();
        work.setImagePath(save(line, "line.png"));
        work.setPaintPath(save(paint, "paint.png"));
        dao.update(work);
        // The database is closed before ShareActivity opens it to load the work.
        dao.getDatabase().close();

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The extra is named "extra_path" but carries the work's id.
        Intent start = new Intent(app, ShareActivity.class).putExtra("extra_path", work.getId());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        // Without a chooser handler, the Share button would have nothing to start.
        ScreensTest.resolve(new Intent(Intent.ACTION_CHOOSER));
        activity.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The started intent is the chooser. The actual send intent is wrapped in its
        // EXTRA_INTENT, and the image URI is in that intent's EXTRA_STREAM.
        Uri stream = ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream));
        Bitmap mark = BitmapFactory.decodeResource(app.getResources(), R.drawable.watermark);
        // The line pixel lies over the red rows and must win.
        assertEquals(Color.BLACK, shared.getPixel(5, 5));
        assertEquals(Color.RED, shared.getPixel(50, 20));
        // (30, 70) is below the red rows and covered by neither layer, so it shows the white
        // background.
        assertEquals(Color.WHITE, shared.getPixel(30, 70));
        int w = mark.getWidth(), h = mark.getHeight();
        // The watermark sits flush with the bottom-right corner of the 100 px image. For a 20 px
        // wide mark, its centre column 10 lands at 100 - 20 + 10 = 90.
        assertEquals(mark.getPixel(w / 2, h / 2), shared.getPixel(100 - w + w / 2, 100 - h + h / 2));
    }

    /**
     * Writes the bitmap into the app's files directory and returns the absolute path that the work
     * row stores.
     */
    private String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileUtils.saveBitmap(bitmap, file);
        return file.getAbsolutePath();
    }
}
