package app.news;

import promo.image.cache.CreativeImageHandler;

/**
 * Preparer listener
 * <p/>
 * Called on creative image handler events.
 */
public interface PreparerListener {

    /**
     * On begin preparing creative image handler
     *
     * @param handler Handler reporting the event.
     */
    void onPreparing(CreativeImageHandler handler);

    /**
     * On completed preparing creative image handler
     *
     * @param handler Handler reporting the event.
     */
    void onPrepared(CreativeImageHandler handler);

    /**
     * On error preparing
     *
     * @param handler Handler reporting the event.
     * @param e       Exception that was throw.
     */
    void onPrepareError(CreativeImageHandler handler, Exception e);

    /**
     * On prepare changed
     *
     * @param handler   Handler reporting the event.
     * @param immediate Immediate flag.
     */
    void onPrepareChanged(CreativeImageHandler handler, boolean immediate);

    /**
     * Called on a retry of the handler.
     *
     * @param handler    Handler being reported on.
     * @param retryCount Retry count.
     * @param retryCause Exception causing the retry.
     */
    void onRetry(CreativeImageHandler handler, int retryCount, Exception retryCause);

    /**
     * Called when the handler is cancelled.
     *
     * @param handler Handler being cancelled.
     */
    void onCancel(CreativeImageHandler handler);

    /**
     * Called when the handler fails.
     *
     * @param handler Handler that failed.
     * @param cause   Exception that caused the failure.
     */
    void onFailure(CreativeImageHandler handler, Exception cause);

    /**
     * Called when downloaded data could not be written to the cache file.
     *
     * @param handler Handler that downloaded the data.
     * @param length  Size of the data in bytes.
     * @param cause   Exception of the write.
     */
    default void onCacheWriteError(CreativeImageHandler handler, int length, Exception cause) {
    }
}
