/*
 * Looks up each view by id in the source view and assigns it to the matching TintActivity field. A
 * required view that is absent or of the wrong type fails with a message naming the field. unbind
 * nulls every field again and refuses to run twice.
 */
package com.ixtafen.tint;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.common.widget.RevealFrameLayout;
import com.ixtafen.common.widget.TintView;
import com.ixtafen.paintboard.PaintBoard;

public class TintActivity_ViewBinding implements Unbinder {
  private TintActivity target;

  public TintActivity_ViewBinding(TintActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.action = Utils.findRequiredView(source, R.id.action, "field 'action'");
    target.backward = Utils.findRequiredView(source, R.id.backward, "field 'backward'");
    target.forward = Utils.findRequiredView(source, R.id.forward, "field 'forward'");
    // reset is bound to R.id.reset here; onCreate may point it at reset2 afterwards.
    target.reset = Utils.findRequiredView(source, R.id.reset, "field 'reset'");
    target.tintView = Utils.findRequiredViewAsType(source, R.id.tintView, "field 'tintView'", TintView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", Indicator.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.paintBoard = Utils.findRequiredViewAsType(source, R.id.paintBoard, "field 'paintBoard'", PaintBoard.class);
    target.brushContainer = Utils.findRequiredView(source, R.id.brushContainer, "field 'brushContainer'");
    target.revealFrameLayout = Utils.findRequiredViewAsType(source, R.id.reveal, "field 'revealFrameLayout'", RevealFrameLayout.class);
    target.help = Utils.findRequiredView(source, R.id.help, "field 'help'");
    target.progressBar = Utils.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.endPadder = Utils.findRequiredView(source, R.id.end_padder, "field 'endPadder'");
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    target.adViewHolder = Utils.findRequiredView(source, R.id.ad_view_holder, "field 'adViewHolder'");
    // saveDialogButton and the click listener set in setListeners both resolve R.id.ok.
    target.saveDialogButton = Utils.findRequiredView(source, R.id.ok, "field 'saveDialogButton'");
  }

  @Override
  public void unbind() {
    TintActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.action = null;
    target.backward = null;
    target.forward = null;
    target.reset = null;
    target.tintView = null;
    target.indicator = null;
    target.radioGroup = null;
    target.paintBoard = null;
    target.brushContainer = null;
    target.revealFrameLayout = null;
    target.help = null;
    target.progressBar = null;
    target.endPadder = null;
    target.mask = null;
    target.adViewHolder = null;
    target.saveDialogButton = null;
  }
}
