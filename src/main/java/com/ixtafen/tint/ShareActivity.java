/*
 * Shows one image to share and sends it to a share chooser or to one social app. In promo mode it
 * copies a bundled asset to a temp file in the cache directory and shows it at once. In work mode
 * a background task decodes the painted photo, composes it, saves it to a temp file in the cache
 * directory and shows it when done. The share buttons wait until that work ends, then pass the
 * file as a content URI with some text. The volatile destroyed flag stops late work once the
 * activity is gone, and onDestroy deletes the file.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.common.SocialMedia;
import com.ixtafen.common.util.AppFlags;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.util.BackgroundTask;
import com.ixtafen.tint.util.CategoryRepository;
import com.ixtafen.tint.util.ColorPrefs;
import com.ixtafen.tint.dao.Photo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one shareable image and sends it to a chooser or to one chosen app. With "extra_share" it
 * shows the bundled promo image. Otherwise it loads the photo from "extra_path", puts it on white,
 * and draws the line art and a watermark on top.
 */
public class ShareActivity extends BaseActivity {

    /**
     * While this view is visible, onClick treats the screen as still loading and ignores the share
     * buttons. Promo mode hides it at once; work mode hides it only after composing ends.
     */
    @BindView(R.id.progress) View progress;
    @BindView(R.id.im) ImageView imageView;

    /**
     * File path of the painted photo, decoded as the base layer of the composed picture.
     */
    private String paintPath;
    /**
     * PNG in the cache directory that other apps receive by name; it is set in onCreate in promo
     * mode or by saveShareImage, and deleted in onDestroy.
     */
    private File shareFile;
    /**
     * Composed picture, written on the background thread and saved by saveShareImage. It stays
     * null in promo mode, where the copied asset file already exists, so saving is skipped.
     */
    private Bitmap bitmap;
    /**
     * True only in promo mode; it picks the share text and decides whether markShared does
     * anything.
     */
    private boolean textFromIntent;
    /**
     * Volatile so that the background thread sees the value that onDestroy sets on the main
     * thread.
     */
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        // Sharing the app itself: show the bundled promo image instead of a painted picture
        if (getIntent().getBooleanExtra("extra_share", false)) {
            InputStream is = null;
            try {
                is = getAssets().open("shareapp.png");
                // The temp file's generated name is later placed into the content URI that is
                // shared.
                shareFile = File.createTempFile("share", ".png", getCacheDir());
                FileUtils.copy(is, shareFile);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(is);
            }
            Bitmap src = BitmapFactory.decodeFile(shareFile.getAbsolutePath());
            // A wide image widens the percent layout: for a 600x400 asset the ratio is 1.5, so a
            // 40% width becomes 60% and the height follows from aspectRatio 1.5.
            float ratio = (float) src.getWidth() / src.getHeight();
            if (ratio != 1) {
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) imageView.getLayoutParams();
                PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                info.widthPercent *= ratio;
                info.aspectRatio = ratio;
                imageView.setLayoutParams(params);
            }
            imageView.setImageBitmap(src);
            progress.setVisibility(View.GONE);
            textFromIntent = true;

            return;
        }
        // The "extra_path" extra holds a photo id as a long, not a path; if it is missing, 0 is
        // used.
        final Photo photo = CategoryRepository.getPhoto(this, getIntent().getLongExtra("extra_path", 0l));
        textFromIntent = false;
        paintPath = photo.getPaintPath();

        new BackgroundTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // A Canvas needs a mutable bitmap. Before Honeycomb, inMutable is not available,
                // so the decoded bitmap is copied into a mutable ARGB_8888 one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    bitmap = BitmapFactory.decodeFile(paintPath);
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    bitmap = BitmapFactory.decodeFile(paintPath, options);
                }
                Canvas canvas = new Canvas(bitmap);
                // With opaque white as the source, DST_ATOP keeps the painted pixels and fills
                // transparent areas with white, so the result is fully opaque.
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.DST_ATOP);
                // The line art is drawn after the white fill so it sits on top, aligned at the
                // origin.
                canvas.drawBitmap(FileUtils.loadBitmap(ShareActivity.this, photo.getImagePath()), 0, 0, null);
                // Watermark goes into the bottom-right corner
                Bitmap watermark = BitmapFactory.decodeResource(getResources(),
                        AppFlags.useSmallWatermark ? R.drawable.watermark_small : R.drawable.watermark);
                // For example, a 1000x1000 canvas and a 200x80 watermark put the watermark at
                // (800, 920).
                canvas.drawBitmap(watermark, canvas.getWidth() - watermark.getWidth(), canvas.getHeight() - watermark.getHeight(), null);

                // onDestroy deletes only a file that exists when it runs, so a file saved after
                // that would be left in the cache.
                if (!destroyed) {
                    saveShareImage();
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // After destroy the views are no longer shown, so the result is dropped.
                if (destroyed) {
                    return;
                }
                float ratio = (float) result.getWidth() / result.getHeight();
                if (ratio != 1) {
                    PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) imageView.getLayoutParams();
                    PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                    info.widthPercent *= ratio;
                    info.aspectRatio = ratio;
                    imageView.setLayoutParams(params);
                }
                progress.setVisibility(View.GONE);
                imageView.setImageBitmap(result);
            }
        }.start();
    }

    public void onClick(View view) {
        // Read once per click, so both the share branch and the social-app branch below use the
        // same loading state.
        boolean loading = progress.getVisibility() == View.VISIBLE;
        SocialMedia social = null;
        // The download link goes on its own line after either share text.
        String downloadLink = "\n" + getString(R.string.download_link);

        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.home:
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                finish();
                break;
            case R.id.share:
                if (loading) {
                    break;
                }
                // Makes sure the file exists before its URI is built, and recreates it if it was
                // removed.
                saveShareImage();

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/png;text/plain");
                if (textFromIntent) {
                    intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("extra_text") + downloadLink);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, "#Colorfit" + downloadLink);
                }
                // The URI is built from the authorities string and the cache file's name only.
                Uri uri = Uri.parse("content://" + getString(R.string.authorities) + "/share/" + shareFile.getName());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent = Intent.createChooser(intent, getString(R.string.share));

                // The chooser is started only if some activity resolves it, and markShared runs
                // only after it starts.
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                    markShared();
                }
                break;
            case R.id.facebook:
                social = SocialMedia.FACEBOOK;
                break;
            case R.id.google_plus:
                social = SocialMedia.GOOGLE_PLUS;
                break;
            case R.id.instagram:
                social = SocialMedia.INSTAGRAM;
                break;
            case R.id.twitter:
                social = SocialMedia.TWITTER;
                break;
        }

        // Back and home leave social null. A social button pressed while loading also stops here,
        // with no toast.
        if (social == null || loading) {
            return;
        }

        // Stays false when the app is not installed or has no matching ACTION_SEND activity; both
        // cases show the toast below.
        boolean hasApp = false;
        if (isPackageInstalled(social.packageName)) {
            saveShareImage();
            // The analytics event name is "share_" plus the display name with spaces turned to
            // underscores, so a name "A B" gives "share_A_B".
            MobclickAgent.onEvent(this, "share_" + social.displayName.replaceAll(" ", "_"));
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // setPackage limits the intent to the chosen app, so no chooser appears.
            intent.setPackage(social.packageName);
            intent.setType("image/png;text/plain");
            if (textFromIntent) {
                intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("extra_text") + downloadLink);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "#Colorfit" + downloadLink);
            }
            Uri uri = Uri.parse("content://" + getString(R.string.authorities) + "/share/" + shareFile.getName());
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            hasApp = getPackageManager().queryIntentActivities(intent, 0).size() > 0;
            if (hasApp) {
                startActivity(intent);
                markShared();
            }

        }

        if (!hasApp) {
            Toast.makeText(this, getString(R.string.format_no_app, social.displayName), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Acts only in promo mode: it clears the share prompt preference and sets RESULT_OK for the
     * startForResult caller. This happens when the share intent starts, not when sharing finishes.
     */
    private void markShared(){
        if (textFromIntent) {
            ColorPrefs.setSharePrompt(this, false);
            setResult(RESULT_OK);
        }
    }

    /**
     * Synchronized because the background task and click handlers can both call it. The first call
     * that saves the file wins and later calls do nothing. A failed save deletes its file, so the
     * next call tries again.
     */
    private synchronized void saveShareImage(){
        if (shareFile == null || !shareFile.exists()) {
            try {
                // Each try makes a new temp file name, and later URIs use whichever name this
                // field holds.
                shareFile = File.createTempFile("share", ".png", getCacheDir());
                FileUtils.saveBitmap(bitmap, shareFile);
            } catch (IOException e) {
                e.printStackTrace();
                if (shareFile != null) shareFile.delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the delete, so the background task skips saving from then on; the
        // task itself keeps running.
        destroyed = true;
        if (shareFile != null) {
            // The shared file lasts only as long as this activity.
            shareFile.delete();
        }
    }

    /**
     * Work-mode launch for a photo id, with no text and no key.
     */
    public static void startForWork(Context context, long workId){
        startWithText(context, workId, null, null);
    }

    /**
     * Work-mode launch; because "extra_share" is absent, onCreate loads the photo with this id,
     * and the text and key are passed as extras.
     */
    public static void startWithText(Context context, long workId, String text, String unlockKey){
        context.startActivity(new Intent(context, ShareActivity.class)
                .putExtra("extra_path", workId)
                .putExtra("extra_text", text)
                .putExtra("extra_key", unlockKey));
    }

    /**
     * Promo-mode launch for a result: the caller gets RESULT_OK once a share intent has started.
     */
    public static void startForResult(Activity activity, int reqCode){
        activity.startActivityForResult(new Intent(activity, ShareActivity.class)
                .putExtra("extra_share", true)
                .putExtra("extra_text", activity.getString(R.string.share_text)), reqCode);
    }

    /**
     * A package counts as installed when the package manager returns its info;
     * NameNotFoundException means it is absent.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
