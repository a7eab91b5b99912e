package app.news;

/**
 * News View listener
 *
 * Events of the news view.
 */
public interface NewsViewListener {

    /**
     * News loading
     */
    void onLoading();

    /**
     * On begin preparing news
     *
     * @param immediate Immediate flag.
     */
    void onPreparing(boolean immediate);

    /**
     * On completed preparing news
     *
     * @param file      File being loaded.
     */
    void onPrepared(String file);

    /**
     * On preparing failed.
     */
    void onPrepareFailed(String file);

    /**
     * On done preparing news
     *
     * @param cancelled Was the ready state cancelled?
     */
    void onDone(boolean cancelled);

    /**
     * On checking tracking mode
     *
     * @return True if tracking mode is on.
     */
    boolean isTrackingMode();

    /**
     * On Report by view controller
     *
     * @param manager News manager.
     */
    void onReport(NewsManager manager);
}
