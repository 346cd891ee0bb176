/*
 * Shows the terms-of-service HTML page bundled in the app's assets inside the layout's WebView.
 */
package com.ixtafen.tint;

import android.os.Bundle;
import android.webkit.WebView;

public class TermActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/html/termsofservice.html");
    }
}
