/*
 * Makes the controller's close button visible once the delay posted by the constructor, derived
 * from the news data's cacheBufferDuration, has passed.
 */
package f.e.h.a.news;

import android.view.View;

public class ShowCloseTask implements Runnable {

    public final NewsPromoController controller;

    public ShowCloseTask(NewsPromoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.closeButton.setVisibility(View.VISIBLE);
    }
}
