/*
 * Adds nothing to ViewPager's page-change callbacks; implementers supply all three.
 */
package com.ixtafen.tint;

import androidx.viewpager.widget.ViewPager;

public interface PageListener extends ViewPager.OnPageChangeListener {

}
