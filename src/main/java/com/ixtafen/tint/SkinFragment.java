package com.ixtafen.tint;

import android.os.Bundle;

public class SkinFragment extends androidx.fragment.app.b_2 {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        com.zhy.changeskin.b_2.a().a(getView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved.
    }
}
