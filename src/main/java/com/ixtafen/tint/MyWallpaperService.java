/*
 * Live wallpaper that decodes the PNG in the app's files directory each time the engine becomes
 * visible or its surface changes, stretches it over the whole canvas and releases the bitmap. If
 * the file is missing or cannot be decoded, the surface is left as it was.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Live wallpaper showing the picture MenuDialog wrote to {@link #getWallpaperFile(Context)},
 * scaled to the surface.
 */
public class MyWallpaperService extends WallpaperService {

    public static File getWallpaperFile(Context context) {
        // Writers and this service must both get the path from here, so the file name lives in one
        // place.
        return new File(context.getFilesDir(), "wallpaper.png");
    }

    @Override
    public Engine onCreateEngine() {
        return new PictureEngine();
    }

    private class PictureEngine extends Engine {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Hiding the wallpaper draws nothing; the picture is decoded again from the file the
            // next time it becomes visible.
            if (visible) draw();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        private void draw() {
            Bitmap bitmap = BitmapFactory.decodeFile(getWallpaperFile(MyWallpaperService.this).getAbsolutePath());
            // No file yet means no draw and no canvas lock.
            if (bitmap == null) return;
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // A null source rect takes the whole bitmap and the destination is the full
                // canvas, so the picture is scaled to the canvas size without keeping its aspect
                // ratio.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
                holder.unlockCanvasAndPost(canvas);
            }
            // Each draw decodes its own copy, so it is recycled after posting, and also when no
            // canvas could be locked.
            bitmap.recycle();
        }
    }
}
