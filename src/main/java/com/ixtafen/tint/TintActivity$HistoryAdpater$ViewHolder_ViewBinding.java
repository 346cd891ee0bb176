package com.ixtafen.tint;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds im from the item view; the lookup throws if R.id.im is missing or not a PenView.
 */
public class TintActivity$HistoryAdpater$ViewHolder_ViewBinding implements Unbinder {
  private TintActivity.HistoryAdpater.ViewHolder target;

  public TintActivity$HistoryAdpater$ViewHolder_ViewBinding(TintActivity.HistoryAdpater.ViewHolder target,
      View source) {
    this.target = target;

    target.im = Utils.findRequiredViewAsType(source, R.id.im, "field 'im'", PenView.class);
  }

  @Override
  public void unbind() {
    TintActivity.HistoryAdpater.ViewHolder target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im = null;
  }
}
