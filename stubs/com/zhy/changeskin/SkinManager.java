/*
 * Stand-in for the skin library's SkinManager (com.zhy.changeskin), which is not served here.
 * It keeps the current skin name in its own preferences and paints view trees from colour
 * resources of that skin (see ResourceManager).
 */
package com.zhy.changeskin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SkinManager {
    private static final SkinManager instance = new SkinManager();
    private Context context;
    private String skinName = "";

    public static SkinManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        skinName = this.context.getSharedPreferences("skin_manager", Context.MODE_PRIVATE).getString("skin", "");
    }

    public ResourceManager getResourceManager() {
        return new ResourceManager(context, skinName);
    }

    /**
     * Stores the skin and uses it for every later look-up and injectSkin call.
     */
    public void changeSkin(String name) {
        // Repaints nothing, unlike the library, whose skin change re-applies the skin to
        // registered activities, so here callers must call injectSkin themselves.
        skinName = name;
        context.getSharedPreferences("skin_manager", Context.MODE_PRIVATE).edit().putString("skin", name).apply();
    }

    /**
     * Views tagged "skin:colourName:background" or "skin:colourName:textColor" take that colour of
     * the current skin.
     */
    public void injectSkin(View view) {
        if (view == null) return;
        if (view.getTag() instanceof String && ((String) view.getTag()).startsWith("skin:")) {
            String[] parts = ((String) view.getTag()).split(":");
            int color = getResourceManager().getColor(parts[1]);
            if ("textColor".equals(parts[2]) && view instanceof TextView) {
                ((TextView) view).setTextColor(ColorStateList.valueOf(color));
            } else if ("background".equals(parts[2])) {
                view.setBackgroundColor(color);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }
}
