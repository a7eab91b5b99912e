package app.news;

/**
 * News View listener
 *
 * Events of the news view.
 */
public interface NewsViewListener {

    /**
     * Auto news ready state changed
     *
     * @param ready Is the auto news ready to open?
     */
    void setNewsReady(boolean ready);

    /**
     * Manual news placements changed
     *
     * @param placementData JSON with "ready" and, when the creative has placement policies, "placements".
     */
    void setManualNewsReadyForPlacements(String placementData);

    /**
     * Manual news button changed
     *
     * @param image Cached button image path, "default", or null when there is no button.
     */
    void updateManualNewsButton(String image);

    /**
     * Auto news pending state changed
     *
     * @param pending Is auto news still preparing?
     */
    default void onPendingChanged(boolean pending) {
    }

    /**
     * On news closed
     *
     * @param manager News manager of the closed news.
     */
    void onNewsClosed(NewsManager manager);

    /**
     * News could not be opened
     */
    void onNewsCanceled();

    /**
     * On checking visibility
     *
     * @return True if the news view is visible.
     */
    boolean isVisible();
}
