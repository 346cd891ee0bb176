/*
 * Sets TutorialActivity's four view fields from the inflated layout and clears them again on
 * unbind. Each lookup fails at bind time if the view id is missing or has the wrong type.
 */
package com.ixtafen.tint;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TutorialActivity_ViewBinding implements Unbinder {

    private TutorialActivity target;

    public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
         this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", CirclePageIndicator.class);
      }

    @Override
    public void unbind() {
        TutorialActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.text = null;
        target.checkBox = null;
        target.pageIndicator = null;
    }
}
