/*
 * Static helpers for the app's files, screens and outside intents, with no shared state except a
 * fixed permission request code. Paths follow one rule throughout: a path starting with the file
 * separator is an absolute file on disk, and anything else is a path inside the APK assets.
 * loadBitmap and getUri both branch on that rule, so a relative path that works for one also works
 * for the other. The remaining methods check the device or installed apps, build store, update and
 * mail intents, request storage permission, and map a category name to its billing product id.
 */
package com.ixtafen.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixtafen.tint.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File, bitmap and intent helpers.
 */
public class FileUtils {
    /**
     * Passed to requestPermissions; an activity's onRequestPermissionsResult sees this code when
     * the storage request answers.
     */
    private static final int REQUEST_STORAGE = 1;

    /**
     * Loads a bitmap from an absolute path on disk, or from the assets for a relative path.
     * Returns null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        // Null is treated like an unreadable path, so callers need only one null check.
        if (path == null) return null;
        // Absolute path: decoded straight from disk, and decodeFile itself returns null if the
        // file is missing or not an image.
        if (path.startsWith(File.separator)) return BitmapFactory.decodeFile(path);
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        } finally {
            // Closes the asset stream on every path, including success and a failed open (is is
            // still null then).
            closeQuietly(is);
        }
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap to the file as PNG. */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        OutputStream os = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
    }

    /** Copies the stream to the file; the caller closes the stream. */
    public static void copy(InputStream is, File file) throws IOException {
        OutputStream os = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks; read returns -1 only at the end of the stream, and a short
            // read writes only the n bytes read.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) os.write(buffer, 0, n);
        } finally {
            os.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** A file Uri for an absolute path, an asset Uri for a relative one. */
    public static Uri getUri(String path) {
        if (path.startsWith(File.separator)) return Uri.fromFile(new File(path));
        // Assets have no file on disk, so they are reached through the android_asset file Uri
        // prefix instead.
        return Uri.parse("file:///android_asset/" + path);
    }

    /** A screen whose smallest width is 600dp or more, as values-sw600dp's bool tablet. */
    public static boolean isTablet() {
        // Reads the system configuration, so no Context is needed; 600 matches the sw600dp
        // qualifier.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean supportsAnimation() {
        // Honeycomb is the API level that added property animation.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Flag 0 asks for no extra info; only whether the package exists matters.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package throws rather than returning null, so the exception is the "not
            // installed" answer.
            return false;
        }
    }

    /** Opens the app store's page of the package. */
    public static Intent getStoreIntent(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // NEW_TASK lets the intent start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getUpdateIntent(Context context) {
        return getStoreIntent(context, context.getPackageName());
    }

    public static Intent createEmailIntent(Context context) {
        // SENDTO with a mailto Uri offers only mail apps, addressed to the contact string
        // resource.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)));
    }

    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        // The result comes back asynchronously to the activity; hasStoragePermission must be
        // checked again after it.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /** The billing product that unlocks the category; "" gives the product for any category. */
    public static String getCategorySku(String category) {
        // For example, "animals" maps to "unlock_category_animals", and an empty string maps to
        // the bare "unlock_category".
        return category.isEmpty() ? "unlock_category" : "unlock_category_" + category;
    }
}
