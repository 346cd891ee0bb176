/*
 * Callback that receives a chosen colour together with the view it came from.
 */
package com.ixtafen.common;

import android.view.View;

public interface OnColorSelectListener {
    void onColorSelected(View v, int color);
}
