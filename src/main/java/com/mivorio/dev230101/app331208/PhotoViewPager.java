/*
 * A ViewPager with one extra package-visible field, activeView. The two constructors serve
 * creation in code and inflation from XML.
 */
package com.mivorio.dev230101.app331208;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
