package com.ixtafen.tint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher and the reminder's target: it hands on to the home screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
