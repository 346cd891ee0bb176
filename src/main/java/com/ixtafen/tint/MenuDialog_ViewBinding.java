/*
 * Connects the menu layout to MenuDialog. Three items are stored in its fields, and all six get a
 * click listener that forwards to onClick. unbind reverses this by nulling the fields and removing
 * every listener, and it can run only once.
 */
package com.ixtafen.tint;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuDialog_ViewBinding implements Unbinder {
  private MenuDialog target;

  private View firstItemView;
  private View deleteView;
  private View wallpaperView;
  private View continueView;
  private View shareView;
  private View saveView;

  public MenuDialog_ViewBinding(final MenuDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.new_, "field 'firstItem' and method 'onClick'");
    target.firstItem = view;
    firstItemView = view;
    // DebouncingOnClickListener drops a click that follows another before its reset runs on the UI
    // thread, so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = view;
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallpaper, "field 'wallpaper' and method 'onClick'");
    target.wallpaper = view;
    wallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // continue, share and save have no field in MenuDialog, only the click, but each view is still
    // kept here so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.continue_, "method 'onClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstItem = null;
    target.delete = null;
    target.wallpaper = null;

    // The listeners hold target, so removing them stops a later click from still reaching the
    // dialog.
    firstItemView.setOnClickListener(null);
    firstItemView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    wallpaperView.setOnClickListener(null);
    wallpaperView = null;
    continueView.setOnClickListener(null);
    continueView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
