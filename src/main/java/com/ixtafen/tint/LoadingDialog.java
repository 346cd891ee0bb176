/*
 * Keeps at most one non-cancelable ProgressDialog per activity in a static map keyed weakly by the
 * activity. show and hide must be called with the same activity instance.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

/**
 * A progress dialog with a message, one per activity.
 */
public class LoadingDialog {
    private static final WeakHashMap<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void show(Activity activity, String message) {
        // Calling show twice leaves only the second dialog on screen and in the map.
        hide(activity);
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        dialogs.put(activity, dialog);
    }

    public static void hide(Activity activity) {
        // Removing first means hide on an activity that has no dialog does nothing.
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
