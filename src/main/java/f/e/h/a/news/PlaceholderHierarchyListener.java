/*
 * Shows or hides a SoftViewPlaceholderView as children come and go. On any child added, the
 * placeholder is made visible if it is not shown. On a removal, it is hidden once it has no
 * children left. Both events are logged verbosely when Logger2 is enabled.
 */
package f.e.h.a.news;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.links.Logger2;

import com.ixtenix.promo.news.ui.SoftViewPlaceholderView;

public class PlaceholderHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final SoftViewPlaceholderView placeholder;

    public PlaceholderHierarchyListener(SoftViewPlaceholderView placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (Logger2.isEnabled()) {
            Logger2.println(Log.VERBOSE, null, "parent = " + parent + ", child = " + child, null);
        }

        // isShown also checks ancestors, so this can set VISIBLE again on an already visible
        // placeholder inside a hidden parent.
        if (!placeholder.isShown()) {
            placeholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (Logger2.isEnabled()) {
            Logger2.println(Log.VERBOSE, null, "parent = " + parent + ", child = " + child, null);
        }

        // Checks the placeholder's own child count rather than that of the parent argument.
        if (placeholder.getChildCount() <= 0) {
            placeholder.setVisibility(View.GONE);
        }
    }
}
