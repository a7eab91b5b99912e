/*
 * Re-arms the player click guard by setting the controller's playerClickable back to true; it is
 * posted 300 ms after a player-view click.
 */
package f.e.h.a.news;

public class ResetClickGuardTask implements Runnable {

    public final NewsPromoController controller;

    public ResetClickGuardTask(NewsPromoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.playerClickable = true;
    }
}
