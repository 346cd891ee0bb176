/*
 * Wires the views of a MainActivity layout into the activity's fields, and later clears them. The
 * constructor looks up each view by id under the given root and stores it in the matching field of
 * the target. unbind must come after that; it nulls the same fields so the activity no longer
 * holds the views.
 */
package com.ixtafen.tint;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Every lookup is required. A missing id, or a view of another class for the typed lookups,
   * makes Utils throw, and the quoted string names the field in that error.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
    target.scrim = Utils.findRequiredView(source, R.id.scrim, "field 'scrim'");
    target.toolbarLayout = Utils.findRequiredView(source, R.id.toolbarLayout, "field 'toolbarLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.removeAds = Utils.findRequiredView(source, R.id.remove_ads, "field 'removeAds'");
    target.moreApp = Utils.findRequiredView(source, R.id.more_app, "field 'moreApp'");
    target.rate = Utils.findRequiredView(source, R.id.rate, "field 'rate'");
    target.endPadder = Utils.findRequiredView(source, R.id.end_padder, "field 'endPadder'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws here instead of passing silently, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.drawer = null;
    target.navigationView = null;
    target.scrim = null;
    target.toolbarLayout = null;
    target.toolbar = null;
    target.removeAds = null;
    target.moreApp = null;
    target.rate = null;
    target.endPadder = null;
  }
}
