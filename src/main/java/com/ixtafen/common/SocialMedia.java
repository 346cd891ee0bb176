/*
 * Fixed set of share targets, each pairing an app's Android package name with the label shown for
 * it.
 */
package com.ixtafen.common;

/**
 * The apps a picture can be shared to directly, by package name.
 */
public enum SocialMedia {
    FACEBOOK("com.facebook.katana", "Facebook"),
    GOOGLE_PLUS("com.google.android.apps.plus", "Google Plus"),
    INSTAGRAM("com.instagram.android", "Instagram"),
    TWITTER("com.twitter.android", "Twitter");

    /**
     * Compared against installed packages or used as an intent's target package.
     */
    public final String packageName;
    public final String displayName;

    SocialMedia(String packageName, String displayName) {
        this.packageName = packageName;
        this.displayName = displayName;
    }
}
