/*
 * Overrides setContentView so that every inflated layout is set up with SkinManager and given the
 * current skin.
 */
package com.ixtafen.tint;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zhy.changeskin.SkinManager;

/**
 * Base of the app's screens: the content view takes the current skin's colours.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Comes after the layout is set, because injectSkin works on the views already in the
        // content root.
        SkinManager.getInstance().init(this);
        View content = findViewById(android.R.id.content);
        SkinManager.getInstance().injectSkin(content);
    }
}
