package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class, which the android-all 15 jar
 * lacks; an empty one lets WallpaperManager load in tests.
 */
public final class WallpaperDescription {
}
