/*
 * Runnable that hands a button to its callback, so ManualNewsButtonsPreparer can deliver readiness
 * through ImageCache.execute instead of calling it directly.
 */
package app.news.manual;

public class ManualButtonReadyTask implements Runnable {

    public final ManualButtonCallback owner;
    public final ManualNewsButtonHandler button;

    public ManualButtonReadyTask(ManualButtonCallback owner, ManualNewsButtonHandler button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void run() {
        owner.onButtonReadyToShow(button);
    }
}
