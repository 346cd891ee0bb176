/*
 * Sets WorkCollectionActivity's four view fields from the inflated layout and clears them on
 * unbind. endPadder is looked up as a plain View, while the other three are cast to their declared
 * types and fail at bind time if the id is missing or has the wrong type.
 */
package com.ixtafen.tint;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class WorkCollectionActivity_ViewBinding implements Unbinder {

    private WorkCollectionActivity target;

    public WorkCollectionActivity_ViewBinding(WorkCollectionActivity target, View source) {
         this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.endPadder = Utils.findRequiredView(source, R.id.end_padder, "field 'endPadder'");
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
      }

    @Override
    public void unbind() {
        WorkCollectionActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.title = null;
        target.endPadder = null;
        target.collapsingToolbarLayout = null;
    }
}
