package com.ixtafen.common.util;

/**
 * App-wide flags set at run time.
 */
public class AppFlags {
    /** Absolute folder of the catalogue's line art (filesDir/pieces), one sub-folder per category. */
    public static String piecesDir;
    /** Whether shared and saved pictures carry the small watermark. */
    public static boolean useSmallWatermark;
}
