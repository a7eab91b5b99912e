package com.ixtenix.promo.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that holds the soft view of a news page; f.e.h.a.news.PlaceholderHierarchyListener
 * shows it while it has children and hides it when the last one is removed.
 */
public class SoftViewPlaceholderView extends FrameLayout {

    public SoftViewPlaceholderView(Context context) {
        super(context);
    }

    public SoftViewPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
