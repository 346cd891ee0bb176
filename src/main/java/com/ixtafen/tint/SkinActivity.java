/*
 * Previews whichever skin is not active now. The screen returns RESULT_OK only when the apply
 * button is tapped, and any click closes it with no transition animation.
 */
package com.ixtafen.tint;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.tint.util.ColorPrefs;

public class SkinActivity extends BaseActivity {

    @BindView(R.id.preview) ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        ButterKnife.bind(this);

        int skinRes;

        // Preview the skin that is not currently active
        if (ColorPrefs.getSkin(this).endsWith("anne")) {
            // The drawable is looked up by name; getIdentifier returns 0 when no drawable has that
            // name.
            skinRes = getResources().getIdentifier("skin_mono", "drawable", getPackageName());
        } else {
            skinRes = getResources().getIdentifier("skin_anne", "drawable", getPackageName());
        }

        preview.setImageResource(skinRes);
    }

    public void onClick(View view) {
        // Any other button closes the screen without setting a result.
        if (view.getId() == R.id.apply) {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
