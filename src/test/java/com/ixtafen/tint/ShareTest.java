package com.ixtafen.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sharesPaintedWorkOnWhiteWithWatermark() throws Exception {
        Bitmap line = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        line.setPixel(5, 5, Color.BLACK);
        Bitmap paint = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 5000; i++) paint.setPixel(i % 100, i / 100, Color.RED);
        WorkDao dao = CategoryRepository.getWorkDao(app);
        Photo work = dao.queryBuilder().limit(1).unique();
        work.setImagePath(save(line, "line.png"));
        work.setPaintPath(save(paint, "paint.png"));
        dao.update(work);
        dao.getDatabase().close();

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent start = new Intent(app, ShareActivity.class).putExtra("extra_path", work.getId());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), resolveInfo("android"));
        activity.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        Uri stream = ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream));
        Bitmap mark = BitmapFactory.decodeResource(app.getResources(), R.drawable.watermark);
        assertEquals(Color.BLACK, shared.getPixel(5, 5));
        assertEquals(Color.RED, shared.getPixel(50, 20));
        assertEquals(Color.WHITE, shared.getPixel(30, 70));
        int w = mark.getWidth(), h = mark.getHeight();
        assertEquals(mark.getPixel(w / 2, h / 2), shared.getPixel(100 - w + w / 2, 100 - h + h / 2));
    }

    @Test
    public void promptSharesAppToInstalledAppAndReturnsOk() {
        Intent start = new Intent(app, PromptActivity.class).putExtra("extra_category_name", "animals");
        PromptActivity prompt = Robolectric.buildActivity(PromptActivity.class, start).setup().get();
        assertEquals("animals", ((TextView) prompt.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) prompt.findViewById(R.id.im)).getDrawable());

        prompt.findViewById(R.id.action).performClick();
        Intent shareIntent = shadowOf(prompt).getNextStartedActivityForResult().intent;
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        ImageView im = share.findViewById(R.id.im);
        assertEquals(2f, (float) im.getWidth() / im.getHeight(), 0.05f);
        assertEquals(0.9f, (float) im.getWidth() / ((View) im.getParent()).getWidth(), 0.01f);

        share.findViewById(R.id.facebook).performClick();
        assertEquals(app.getString(R.string.format_no_app, "Facebook"), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());

        String twitter = "com.twitter.android";
        PackageInfo info = new PackageInfo();
        info.packageName = twitter;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setPackage(twitter).setType("image/png;text/plain"), resolveInfo(twitter));
        share.findViewById(R.id.twitter).performClick();
        assertEquals(twitter, shadowOf(share).getNextStartedActivity().getPackage());
        assertFalse(app.getSharedPreferences("color_prefs", 0).getBoolean("share_prompt", true));

        shadowOf(prompt).receiveResult(shareIntent, shadowOf(share).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertTrue(prompt.isFinishing());

        prompt = Robolectric.buildActivity(PromptActivity.class, start).setup().get();
        prompt.findViewById(R.id.close).performClick();
        assertTrue(prompt.isFinishing());
    }

    private static ResolveInfo resolveInfo(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = "Main";
        return info;
    }

    private String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileUtils.saveBitmap(bitmap, file);
        return file.getAbsolutePath();
    }
}
