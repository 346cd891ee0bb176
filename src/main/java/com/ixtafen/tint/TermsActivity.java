/*
 * Shows the terms text from a string resource as HTML, colored with two colors from the active
 * skin, and offers contact by email. Skin colors are read by name from SkinManager's resource
 * manager and formatted into the string, dark first, then light.
 */
package com.ixtafen.tint;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.common.util.FileUtils;
import com.ixtafen.common.util.Logger;
import com.zhy.changeskin.ResourceManager;
import com.zhy.changeskin.SkinManager;

public class TermsActivity extends BaseActivity {

    @BindView(R.id.terms) TextView terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);

        ResourceManager skin = SkinManager.getInstance().getResourceManager();
        int light = skin.getColor("terms_light");
        int dark = skin.getColor("terms_dark");
        // Logs both skin colors in hex for debugging.
        Logger.log("color:" + Integer.toHexString(light) + " " + Integer.toHexString(dark));

        // Colors go into the HTML as RRGGBB, with the alpha byte stripped
        String txt = getResources().getString(R.string.terms_content,
                Integer.toHexString(dark).substring(2).toUpperCase(),
                Integer.toHexString(light).substring(2).toUpperCase());

        terms.setText(Html.fromHtml(txt));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_us:
                Intent intent = FileUtils.createEmailIntent(this);
                // The chooser opens only if some app handles the email intent; if none does, a
                // toast is shown.
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
                } else {
                    Toast.makeText(this, R.string.no_email_client, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
