/*
 * Callback told when a manual-news button has finished preparing and may be shown.
 */
package app.news.manual;

public interface ManualButtonCallback {

    void onButtonReadyToShow(ManualNewsButtonHandler button);
}
