/*
 * Shows no screen of its own: it broadcasts to StartReciver, opens MainActivity and finishes, so
 * Back from the home screen does not return here.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher and the reminder's target: it schedules the next reminder and hands on to the home
 * screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBroadcast(new Intent(this, StartReciver.class));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
