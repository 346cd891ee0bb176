/*
 * Butter Knife binding that assigns SkinActivity's preview image from the view and sets it to null
 * on unbind; a missing id or a second unbind throws.
 */
package com.ixtafen.tint;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SkinActivity_ViewBinding implements Unbinder {
  private SkinActivity target;

  public SkinActivity_ViewBinding(SkinActivity target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
  }

  @Override
  public void unbind() {
    SkinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
  }
}
