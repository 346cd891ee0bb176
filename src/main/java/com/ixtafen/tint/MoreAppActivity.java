/*
 * Lists other apps in a RecyclerView, each row showing an icon, a localized name, a description
 * and an install-or-open action. The Adapter reads the entries once in its constructor into four
 * parallel lists, keeping only entries whose icon is already cached on disk. onBindViewHolder
 * reads those lists by position and checks at bind time whether each app is installed. Tapping a
 * row opens the app or its store page and logs an analytics event.
 */
package com.ixtafen.tint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.common.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new Adapter());
    }

    /**
     * Closes the screen through the back action, for whichever view this is attached to.
     */
    public void onClick(View view) {
        onBackPressed();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        /**
         * The four lists get one entry each per accepted item, so index i in each list refers to
         * the same app. getItemCount counts packages.
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        ArrayList<String> packages = new ArrayList<>();

        Adapter() {
            try {
                JSONArray jsonArray = new JSONArray("[]");
                // The keys of the more_apps preferences are the icon hashes recorded as cached. An
                // entry is used only if its hash is a key and its file exists and is at least 100
                // bytes; otherwise the whole entry is skipped.
                Set<String> cachedIcons = getSharedPreferences("more_apps", MODE_PRIVATE).getAll().keySet();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String icon = jsonObject.getString("icon");
                    // The cache file name is the decimal String.hashCode of the icon value, which
                    // may start with a minus sign.
                    File iconFile = new File(new File(getCacheDir(), "more_apps"), icon.hashCode() + "");
                    if (cachedIcons.contains(icon.hashCode() + "") && iconFile.exists() && iconFile.length() >= 100) {
                        FileInputStream stream = new FileInputStream(iconFile);
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        IOUtils.closeQuietly(stream);
                        bitmaps.add(bitmap);
                        packages.add(jsonObject.getString("pkg"));

                        // Name lookup goes from most to least specific: name-<language>-<REGION>,
                        // then name-<language>, then plain name. For example, a zh_TW locale tries
                        // name-zh-TW and then name-zh.
                        String language = Locale.getDefault().getLanguage();
                        String region = Locale.getDefault().getCountry();
                        String nameKey = "name";
                        if (jsonObject.has(nameKey + "-" + language + "-" + region)) {
                            nameKey = nameKey + "-" + language + "-" + region;
                        } else if (jsonObject.has(nameKey + "-" + language)) {
                            nameKey = nameKey + "-" + language;
                        }
                        this.names.add(jsonObject.getString(nameKey));

                        // Descriptions use the same fallback order with the descript prefix.
                        String descriptionKey = "descript";
                        if (jsonObject.has(descriptionKey + "-" + language + "-" + region)) {
                            descriptionKey = descriptionKey + "-" + language + "-" + region;
                        } else if (jsonObject.has(descriptionKey + "-" + language)) {
                            descriptionKey = descriptionKey + "-" + language;
                        }
                        this.descriptions.add(jsonObject.getString(descriptionKey));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // installed only picks the label. The click checks again, so an app installed while
            // the list is showing opens instead of going to the store.
            boolean installed = FileUtils.isAppInstalled(getApplicationContext(), packages.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pkg = packages.get(position);
                    Intent intent;
                    if (FileUtils.isAppInstalled(getApplicationContext(), pkg)) {
                        intent = getPackageManager().getLaunchIntentForPackage(pkg);
                    } else {
                        intent = FileUtils.getStoreIntent(getApplicationContext(), pkg);
                    }
                    // The event id uses the last segment of the package name; for example
                    // com.ixtafen.tint gives click_tint.
                    MobclickAgent.onEvent(getApplicationContext(), "click_" + pkg.substring(pkg.lastIndexOf(".") + 1));
                    startActivity(intent);
                }
            });
            holder.icon.setImageBitmap(bitmaps.get(position));
            holder.name.setText(names.get(position));
            holder.description.setText(descriptions.get(position));
            holder.action.setText(installed ? R.string.play_now : R.string.install);
            // The selected state mirrors installed, for state-based styling of the action label.
            holder.action.setSelected(installed);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = getLayoutInflater().inflate(R.layout.item_more_app, parent, false);
            return new ViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return packages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.icon)
            ImageView icon;
            @BindView(R.id.name)
            TextView name;
            @BindView(R.id.description)
            TextView description;
            @BindView(R.id.action)
            TextView action;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
