/*
 * Activity base that shows or hides a banner container and starts the ad SDK's banner in it when
 * ads apply.
 */
package com.ixtafen.tint;

import android.view.View;
import android.view.ViewGroup;

import com.ew.sdk.SDKAgent;
import com.ixtafen.tint.util.ColorPrefs;

/**
 * A screen that may carry a banner in R.id.ad_view_holder. Subclasses set adEnabled and call
 * initAd() once their content view is set.
 */
public class AdActivity extends BaseActivity {
    protected boolean adEnabled;

    /**
     * The holder shows only while ads are enabled and "remove_ads" is not purchased.
     */
    protected void initAd() {
        // The layout must contain R.id.ad_view_holder, or the call below fails.
        ViewGroup holder = findViewById(R.id.ad_view_holder);
        // Both conditions are read at the time of the call; a later purchase has no effect until
        // initAd runs again.
        boolean show = adEnabled && !ColorPrefs.isAdFree(this);
        holder.setVisibility(show ? View.VISIBLE : View.GONE);
        // The SDK is asked for a banner only when the holder is visible.
        if (show) SDKAgent.showBanner(this, holder);
    }
}
