package app.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.DialogController;
import f.e.h.a.news.NewsPromoController;

/**
 * News Toggle Overlay view
 * <p/>
 * Shows the news container; the container consumes all touch events while shown.
 */
public abstract class NewsToggleOverlay extends DialogController {

    /**
     * Container Id
     * <p/>
     * The container to show the news panel in.
     */
    public int containerId;

    public String label;

    public boolean visible;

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
    public NewsToggleOverlay(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    @Override
    public boolean isVisibleNow() {
        // Only valid when this is a NewsToggleOverlayDialog, or the cast throws.
        NewsToggleOverlayDialog dialog = (NewsToggleOverlayDialog) this;
        NewsPromoController promoController = dialog.news.newsView;
        if(promoController != null) {
            promoController.dismiss();
        }

        // The interaction handler must be non-null. The check always answers visible but also
        // resets the active interaction and item.
        NewsInteractionHandler interactionHandler = dialog.news.manualPolicy;
        interactionHandler.active = false;
        interactionHandler.activeItem = null;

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
     * Hides the container and clears the visible flag.
     */
    @Override
    public void onHide() {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        // When the container is missing, the visible flag is left as it was.
        if (container == null) return;

        container.setVisibility(View.GONE);
        visible = false;
    }
}
