/*
 * Stand-in for the ad SDK's SDKAgent (com.ew.sdk), which is not served here. It shows no ads:
 * every call does nothing.
 */
package com.ew.sdk;

import android.app.Activity;
import android.view.ViewGroup;

public class SDKAgent {

    public static void onCreate(Activity activity) {
    }

    /**
     * Would put a banner into holder.
     */
    public static void showBanner(Activity activity, ViewGroup holder) {
    }
}
