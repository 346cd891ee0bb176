/*
 * Static getters and setters over one private SharedPreferences file. Each key is a string literal
 * that its getter and setter must spell the same way, and each getter supplies its own default for
 * a missing key. Setters use apply(), which updates the in-memory values at once and writes to
 * disk in the background, so a read right after a set sees the new value.
 */
package com.ixtafen.tint.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's settings, in the shared preferences file "color_prefs".
 */
public class ColorPrefs {
    /** Language code of Chinese, as getLanguage returns it. */
    public static final int LANGUAGE_CN = 1300;
    /**
     * Returned for every device language other than Chinese.
     */
    public static final int LANGUAGE_OTHER = 1000;

    private static SharedPreferences prefs(Context context) {
        // The file is private to the app; Android keeps one instance per file name, so repeated
        // calls see the same values.
        return context.getSharedPreferences("color_prefs", Context.MODE_PRIVATE);
    }

    /** The colour last chosen (setCurrentColor); the first pen's, black, before any choice. */
    public static int getCurrentColor(Context context) {
        // The default 0xFF000000 is an ARGB int with alpha FF, so it is fully opaque.
        return prefs(context).getInt("current_color", 0xFF000000);
    }

    public static int getColor(Context context) {
        // Same value as getCurrentColor.
        return getCurrentColor(context);
    }

    public static void setCurrentColor(Context context, int color) {
        prefs(context).edit().putInt("current_color", color).apply();
    }

    /** LANGUAGE_CN for a Chinese device language, LANGUAGE_OTHER otherwise. */
    public static int getLanguage(Context context) {
        // Matches only the language part of the default locale, so both zh_CN and zh_TW give
        // LANGUAGE_CN, while en_US gives LANGUAGE_OTHER.
        return "zh".equals(Locale.getDefault().getLanguage()) ? LANGUAGE_CN : LANGUAGE_OTHER;
    }

    /**
     * Start of the reminder cycle. The first read stores the current time, so reminders count
     * their days from the first launch.
     */
    public static long getReminderStart(Context context) {
        // Checks whether the key exists rather than comparing a value, so any stored time is kept,
        // and only an absent key is filled with the current time.
        if (!prefs(context).contains("reminder_start")) {
            setReminderStart(context, System.currentTimeMillis());
        }
        // After the apply() above, the in-memory value is already set, so the default 0 is
        // returned only if that write was never made.
        return prefs(context).getLong("reminder_start", 0);
    }

    public static void setReminderStart(Context context, long time) {
        prefs(context).edit().putLong("reminder_start", time).apply();
    }

    public static boolean isReminderSuppressed(Context context) {
        // Defaults to false when nothing has been stored.
        return prefs(context).getBoolean("reminder_suppressed", false);
    }

    public static int getSaveCount(Context context) {
        // Starts at 0 on a new install.
        return prefs(context).getInt("save_count", 0);
    }

    public static void setSaveCount(Context context, int count) {
        prefs(context).edit().putInt("save_count", count).apply();
    }

    /** The skin's name: "mono" (default) or "anne". */
    public static String getSkin(Context context) {
        // Returns "mono" until setSkin stores something else.
        return prefs(context).getString("skin", "mono");
    }

    public static void setSkin(Context context, String skin) {
        prefs(context).edit().putString("skin", skin).apply();
    }

    public static boolean isAdFree(Context context) {
        // The same flag as isPurchased with the sku "remove_ads".
        return isPurchased(context, "remove_ads");
    }

    public static boolean isPurchased(Context context, String sku) {
        // Each sku has its own key, for example "purchased_remove_ads"; a sku never recorded reads
        // as false.
        return prefs(context).getBoolean("purchased_" + sku, false);
    }

    public static void setPurchased(Context context, String sku, boolean purchased) {
        prefs(context).edit().putBoolean("purchased_" + sku, purchased).apply();
    }

    public static boolean shouldShowSharePrompt(Context context) {
        // true until setSharePrompt(false) is called, which also makes CategoryRepository.isLocked
        // return false.
        return prefs(context).getBoolean("share_prompt", true);
    }

    public static void setSharePrompt(Context context, boolean show) {
        prefs(context).edit().putBoolean("share_prompt", show).apply();
    }

    /** Colour layer path of the work last migrated or opened. */
    public static void setLastWork(Context context, String path) {
        prefs(context).edit().putString("last_work", path).apply();
    }

    public static boolean shouldShowTutorial(Context context) {
        // The tutorial is shown by default until it is switched off.
        return prefs(context).getBoolean("show_tutorial", true);
    }

    public static void setShowTutorial(Context context, boolean show) {
        prefs(context).edit().putBoolean("show_tutorial", show).apply();
    }

    public static boolean shouldShowHelp(Context context) {
        // Defaults to true; no setter for this key is among these methods.
        return prefs(context).getBoolean("show_help", true);
    }

    public static boolean shouldHideEndPadder(Context context) {
        // Defaults to false; no setter for this key is among these methods.
        return prefs(context).getBoolean("hide_end_padder", false);
    }
}
