/*
 * Holds one shared decelerating interpolator, so animations reuse a single instance.
 */
package com.ixtafen.common.util;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class AnimUtils {
    public static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
}
