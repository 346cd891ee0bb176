// Stand-in for androidx.percentlayout.widget.PercentLayoutHelper (androidx.percentlayout, not
// served here): only a percent width and an aspect ratio, read from app:layout_widthPercent and
// app:layout_aspectRatio.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixtafen.tint.R;

public class PercentLayoutHelper {

    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        PercentLayoutInfo info = new PercentLayoutInfo();
        info.widthPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.aspectRatio = array.getFraction(R.styleable.PercentLayout_Layout_layout_aspectRatio, 1, 1, 0f);
        array.recycle();
        return info;
    }

    public static class PercentLayoutInfo {
        /** Fraction of the parent's width, or negative when unset. */
        public float widthPercent;
        /** Width divided by height, or 0 when unset. */
        public float aspectRatio;

        /** Sets the child's width from the parent's and its height from the width. */
        void fillLayoutParams(ViewGroup.LayoutParams params, int parentWidth) {
            if (widthPercent >= 0) {
                params.width = Math.round(parentWidth * widthPercent);
            }
            if (aspectRatio > 0 && params.width >= 0) {
                params.height = Math.round(params.width / aspectRatio);
            }
        }
    }
}
