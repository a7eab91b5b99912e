/*
 * Makes both navigation arrows of the controller visible; it is posted one second after
 * construction when there are several pages.
 */
package f.e.h.a.news;

import android.view.View;

public class ShowArrowsTask implements Runnable {

    public final NewsPromoController controller;

    public ShowArrowsTask(NewsPromoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.arrowLeft.setVisibility(View.VISIBLE);
        controller.arrowRight.setVisibility(View.VISIBLE);
    }
}
