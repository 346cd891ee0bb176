/*
 * Binds SaveExitDialog's ad holder field and wires its ok and no views to the dialog's onClick.
 * The wiring goes through ButterKnife's debouncing listener, which drops a click that comes too
 * soon after another. The two views are kept so unbind can remove their listeners, and a second
 * unbind throws IllegalStateException.
 */
package com.ixtafen.tint;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaveExitDialog_ViewBinding implements Unbinder {
  private SaveExitDialog target;

  private View okView;

  private View noView;

  public SaveExitDialog_ViewBinding(final SaveExitDialog target, View source) {
    this.target = target;

    View view;
    target.adViewHolder = Utils.findRequiredViewAsType(source, R.id.ad_view_holder, "field 'adViewHolder'", ViewGroup.class);
    // The description names the method being wired and appears in the error if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    // Stored so that unbind can detach this listener later.
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "method 'onClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SaveExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adViewHolder = null;

    // Removing the listeners stops clicks from reaching the dialog once it is unbound.
    okView.setOnClickListener(null);
    okView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
