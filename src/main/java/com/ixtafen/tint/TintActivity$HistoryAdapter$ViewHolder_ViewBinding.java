/*
 * Sets and clears the im field of a history item's ViewHolder. The constructor binds straight away
 * from the item view, and unbind sets the field to null so the holder no longer holds the view.
 */
package com.ixtafen.tint;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds im from the item view; the lookup throws if R.id.im is missing or not a PenView.
 */
public class TintActivity$HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Not null from construction until the first unbind.
   */
  private TintActivity.HistoryAdapter.ViewHolder target;

  public TintActivity$HistoryAdapter$ViewHolder_ViewBinding(TintActivity.HistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.im = Utils.findRequiredViewAsType(source, R.id.im, "field 'im'", PenView.class);
  }

  @Override
  public void unbind() {
    TintActivity.HistoryAdapter.ViewHolder target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im = null;
  }
}
