/*
 * Settings screen whose actions all go through onClick, dispatched on the view id. onClick is not
 * registered as a listener in this class, so the views with these ids must call it. The skin entry
 * opens SkinActivity for a result, and a RESULT_OK reply switches the stored and applied skin
 * between its two values. Clearing the recent pen colours happens at once, with only a success
 * toast.
 */
package com.ixtafen.tint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.tint.util.ColorPrefs;
import com.zhy.changeskin.SkinManager;

/**
 * Settings: the skin preview, the terms and policy pages, the update page and clearing the
 * recent pen colours.
 */
public class SettingActivity extends BaseActivity {
    private static final int REQUEST_SKIN = 1;

    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        title.setText(R.string.home_settings);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.skin:
                // The request code is the only way onActivityResult tells this reply apart.
                startActivityForResult(new Intent(this, SkinActivity.class), REQUEST_SKIN);
                break;
            case R.id.terms:
                startActivity(new Intent(this, TermsActivity.class));
                break;
            case R.id.terms_of_service:
                startActivity(new Intent(this, TermActivity.class));
                break;
            case R.id.privacy:
                startActivity(new Intent(this, PrivateActivity.class));
                break;
            case R.id.update:
                startActivity(new Intent(this, UpdateActivity.class));
                break;
            case R.id.reset_colors:
                // There is no confirmation step; the colours are cleared before the toast shows.
                PenSetLayout.clearRecentColors(this);
                Toast.makeText(this, R.string.operate_success, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SkinActivity previews the skin that is not active; RESULT_OK switches to it.
        if (requestCode == REQUEST_SKIN && resultCode == RESULT_OK) {
            // Toggles the skin: a stored value ending in anne becomes mono, and any other value,
            // mono included, becomes anne. The preference is saved before SkinManager applies the
            // new skin.
            String skin = ColorPrefs.getSkin(this).endsWith("anne") ? "mono" : "anne";
            ColorPrefs.setSkin(this, skin);
            SkinManager.getInstance().changeSkin(skin);
        }
    }
}
