/*
 * Dialog fragment that applies the current SkinManager skin to its view once the host activity is
 * created.
 */
package com.ixtafen.tint;

import android.os.Bundle;

public class SkinFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        com.zhy.changeskin.SkinManager.getInstance().injectSkin(getView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved.
    }
}
