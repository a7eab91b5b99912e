/*
 * Starts preparation of one news context and leads it on to showNews. run marks the preparer as
 * started, installs a ReadyCallbackHolder as its pending callback and calls updateStrategy(false).
 * When preparation completes, the holder runs NewsReadyTask, which calls NewsManager.showNews. A
 * second run on the same preparer throws IllegalStateException.
 */
package app.news;

public class NewsStartTask implements Runnable {

    public final NewsManager manager;
    public final NewsContext newsContext;

    public NewsStartTask(NewsManager newsManager, NewsContext newsContext) {
        this.manager = newsManager;
        this.newsContext = newsContext;
    }

    @Override
    public void run() {
        final ReadyCallbackHolder readyTask = new ReadyCallbackHolder();
        if (newsContext.preparer.started) {
            throw new IllegalStateException("Already started");
        }
        newsContext.preparer.started = true;
        // The callback is installed before updateStrategy, so it is already in place if that call
        // completes preparation.
        newsContext.preparer.pendingCallback = readyTask;
        newsContext.preparer.updateStrategy(false);
    }

    public class ReadyCallbackHolder implements NewsLoadHandler {
        public final NewsStartTask outer = NewsStartTask.this;

        @Override
        public void onNewsPrepared(int handledAssetsCount, int failedAssetsCount,
                int skippedAssetsCount) {
            // Runs directly on the calling thread rather than being posted.
            new NewsReadyTask(this).run();
        }

        /**
         * Preparation errors are ignored, so showNews is not called and the context is never
         * marked ready.
         */
        @Override
        public void onPrepareError(int handledAssetsCount, int failedAssetsCount,
                int skippedAssetsCount, Throwable e) {
        }
    }
}
