/*
 * Looks up the four views of one more-apps row by id, checking that each has the expected class,
 * and stores them in the row's holder. unbind nulls them and throws if called twice.
 */
package com.ixtafen.tint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreAppActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreAppActivity.Adapter.ViewHolder target;

  public MoreAppActivity$Adapter$ViewHolder_ViewBinding(MoreAppActivity.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view class fails here at binding time, not later in
    // onBindViewHolder.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreAppActivity.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.action = null;
    target.description = null;
  }
}
