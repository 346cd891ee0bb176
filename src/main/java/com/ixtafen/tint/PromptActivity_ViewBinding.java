/*
 * Fills PromptActivity's eight bound view fields from a source view by id and clears them again on
 * unbind. Each lookup throws when its id is missing, and the typed lookups also throw when the
 * view has another type; the strings name the field in that error. unbind nulls the fields and its
 * own target, so a second call throws IllegalStateException.
 */
package com.ixtafen.tint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PromptActivity_ViewBinding implements Unbinder {
  private PromptActivity target;

  public PromptActivity_ViewBinding(PromptActivity target, View source) {
    // Kept so that unbind knows which activity to clear.
    this.target = target;

    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.im = Utils.findRequiredViewAsType(source, R.id.im, "field 'im'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // close, play and progress are declared as plain View, so no type check is needed.
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
    target.play = Utils.findRequiredView(source, R.id.play, "field 'play'");
    target.playLockPattern = Utils.findRequiredViewAsType(source, R.id.playLockPattern, "field 'playLockPattern'", ImageView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  public void unbind() {
    PromptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as used up for any later unbind.
    this.target = null;

    target.action = null;
    target.text = null;
    target.im = null;
    target.name = null;
    target.close = null;
    target.play = null;
    target.playLockPattern = null;
    target.progress = null;
  }
}
