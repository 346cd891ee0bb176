/*
 * Stand-in for the skin library's ResourceManager (com.zhy.changeskin), which is not served here.
 * A colour "name" of skin "s" is the app's colour resource "name_s" when it exists, else "name".
 */
package com.zhy.changeskin;

import android.content.Context;

public class ResourceManager {
    private final Context context;
    private final String skinName;

    ResourceManager(Context context, String skinName) {
        this.context = context;
        this.skinName = skinName;
    }

    public int getColor(String name) {
        int id = context.getResources().getIdentifier(name + "_" + skinName, "color", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        }
        return context.getResources().getColor(id, null);
    }
}
