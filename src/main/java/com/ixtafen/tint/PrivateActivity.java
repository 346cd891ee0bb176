/*
 * Shows the privacy policy page bundled in the app's assets in the WebView of the activity_private
 * layout.
 */
package com.ixtafen.tint;

import android.os.Bundle;
import android.webkit.WebView;

public class PrivateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/html/privacypolicy.html");
    }
}
