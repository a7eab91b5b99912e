package app.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.DialogController;
import f.e.h.a.news.NewsPromoController;

/**
 * News Panel view
 * <p/>
 * Shows the news container; the container consumes all touch events while shown.
 */
public abstract class NewsPanel extends DialogController {

    /**
     * Container Id
     * <p/>
     * The container to show the news panel in.
     */
    public int containerId;

    /**
     * Parent activity
     * <p/>
     * The activity holding the container.
     */
    public Activity activity;

    /**
     * Constructor
     *
     * @param activity    Parent activity.
     * @param containerId Container to show panel in.
     */
    public NewsPanel(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    @Override
    public void cancel() {
        // Adds nothing beyond the base cancel.
        super.cancel();
    }

    @Override
    public boolean isVisibleNow() {
        // Only valid when this is a NewsPanelDialog, or the cast throws. The promo controller is
        // dismissed as a side effect, and the result is always true.
        NewsPromoController promoController = ((NewsPanelDialog) this).news.newsView;
        if(promoController != null) {
            promoController.dismiss();
        }

        return true;
    }

    /**
     * On Show
     * <p/>
     * Makes the container visible.
     */
    @Override
    public void onShow() {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        // A missing container makes showing a no-op.
        if (container == null) return;

        container.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Return true so the event does not get passed along to the container.
                return true;
            }
        });

        container.setVisibility(View.VISIBLE);
    }

    /**
     * On Hide
     * <p/>
     * Hides the container.
     */
    @Override
    public void onHide() {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        // Hides the container and detaches the touch-consuming listener set in onShow.
        if (container == null) return;

        container.setOnTouchListener(null);
        container.setVisibility(View.GONE);
    }
}
