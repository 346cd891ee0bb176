/*
 * Starts the intent from FileUtils.getUpdateIntent and then closes itself, showing no screen.
 */
package com.ixtafen.tint;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.common.util.FileUtils;

public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = FileUtils.getUpdateIntent(this);
        // Starting the intent only when an activity resolves it avoids ActivityNotFoundException;
        // this activity finishes either way.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        finish();
    }
}
