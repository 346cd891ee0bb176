/*
 * TextView whose two layout constructors both call applyTypeface; that method's body is empty, so
 * the inherited typeface is kept.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypeFaceTextView extends TextView {

	public TypeFaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	public TypeFaceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface(context);
	}

	private void applyTypeface(Context context) {
	}
}
