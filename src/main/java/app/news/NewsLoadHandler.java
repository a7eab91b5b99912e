package app.news;

/**
 * dispatchPending requires instances to also be ReadyCallbackHolder.
 */
public interface NewsLoadHandler {
    void onNewsPrepared(int handledAssetsCount, int failedAssetsCount, int skippedAssetsCount);

    void onPrepareError(int handledAssetsCount, int failedAssetsCount, int skippedAssetsCount, Throwable e);
}
