/*
 * Drives asset preparation for the news handlers of one NewsData. initHandlers builds the handler
 * list, and tryPrepare starts one handler while keeping within data.maxConcurrentPrepare.
 * Finished, failed or cancelled preparations feed back into updateStrategy, which uses the
 * precache strategy to decide whether to prepare more handlers or hand the single pending ready
 * callback to dispatchPending. preparingCount is changed only under this object's lock, which also
 * guards taking the pending callback. initHandlers must run before updateStrategy, since
 * updateStrategy walks the handlers.
 */
package app.news;

import android.util.Log;
import app.links.ImageCache;
import app.links.Logger2;
import promo.image.cache.HandlerRegistry;
import app.prepare.PrepareCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepare news data
 * <p/>
 * Prepares the news handlers according to the precache strategy of the news data.
 */
public class NewsPreparer {

    /**
     * Registry passed to the news handlers.
     */
    public HandlerRegistry context;

    /**
     * Region passed to the news handlers.
     */
    public String region;

    /**
     * News Data
     */
    public NewsData data;

    /**
     * News Creative handlers
     */
    public List<NewsHandler> handlers;

    /**
     * Is preparing?
     */
    public boolean preparing;

    /**
     * Set once NewsStartTask has started this preparer.
     */
    public boolean started;

    /**
     * Preparing Count
     * <p/>
     * Number of handlers that are currently preparing.
     */
    public volatile int preparingCount;

    /**
     * Pending ready callback, dispatched once by {@link #dispatchPending()}.
     */
    public NewsLoadHandler pendingCallback;

    /**
     * Listener; when set, image and video listeners are attached to new handlers.
     */
    public NewsEventReporter listener;

    /**
     * Takes and clears pendingCallback in one locked step, so concurrent calls dispatch it at most
     * once. The callback must also implement NewsStartTask.ReadyCallbackHolder, or the cast throws
     * ClassCastException. It is wrapped in a NewsReadyTask and handed to ImageCache.post instead
     * of being called here.
     */
    public void dispatchPending() {
        NewsLoadHandler callback = null;
        synchronized (this) {
            callback = pendingCallback;
            pendingCallback = null;
        }

        if(null != callback) {
            NewsStartTask.ReadyCallbackHolder callbackHolder = (NewsStartTask.ReadyCallbackHolder) callback;
            ImageCache.post(new NewsReadyTask(callbackHolder));
        }
    }

    public boolean tryPrepare(final NewsHandler handler, final boolean force, final boolean isImmediate) {
        // The count is read once without the lock and rises only when a handler's onStart runs, so
        // several callers can pass the limit check before any of them is counted.
        int currentCount = preparingCount;

        if (Logger2.isDebug()) {
            Object[] args = {handler, currentCount, data.maxConcurrentPrepare, handler.data.id};
            if (Logger2.isVerbose()) {
                Logger2.log(Log.VERBOSE, "NewsPreparer", "Checking handler %s (preparing=%d, max=%d): %s", args);
            }
        }

        // Immediate requests bypass the limit. Otherwise, with maxConcurrentPrepare 2, a count of
        // 1 admits the handler and a count of 2 returns false.
        if (isImmediate || currentCount < data.maxConcurrentPrepare) {
            if (handler.shouldPrepare(isImmediate)) {
                if (Logger2.isDebug()) {
                    Logger2.debug("NewsPreparer", "Trying handler: '%s'", handler.data.id);
                }
                // Every outcome decrements the counter raised in onStart and then re-runs
                // updateStrategy, passing force as its immediate flag.
                PrepareCallback callback = new PrepareCallback() {
                    @Override
                    public void onCancel() {
                        Logger2.info("NewsPreparer", "Canceled handler: '%s' --- '%s' --- '%s'", handler.data.id, force, handler);
                        synchronized (NewsPreparer.this) { preparingCount--; }
                        updateStrategy(force);
                    }

                    @Override
                    public void onError(Exception error) {
                        Logger2.warn("NewsPreparer", "Error handler: '%s' --- '%s' --- '%s'", handler.data.id, force, handler, error);
                        synchronized (NewsPreparer.this) { preparingCount--; }
                        updateStrategy(force);
                    }

                    @Override
                    public void onStart() {
                        synchronized (NewsPreparer.this) { preparingCount++; }
                        Logger2.info("NewsPreparer", "Started handler: '%s' --- '%s' --- '%s'", handler.data.id, force, handler);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Logger2.info("NewsPreparer", "Finished handler: '%s' --- '%s' --- '%s'", handler.data.id, force, handler);
                        synchronized (NewsPreparer.this) { preparingCount--; }
                        updateStrategy(force);
                    }
                };

                // shouldPrepare is checked again under the handler's lock because another thread
                // may have started this handler since the first check; only one caller gets to
                // call prepare.
                synchronized (handler) {
                    if (handler.shouldPrepare(isImmediate)) {
                        handler.prepare(callback, isImmediate);
                        return true;
                    }
                }

                // A handler that no longer needs preparing still reports onStart and then
                // onCancel, so the counter nets to zero and updateStrategy runs as if it had
                // finished. The method still returns true.
                callback.onStart();
                callback.onCancel();

                return true;
            }
        }

        return false;
    }

    /**
     * Both switches use the strategy's ordinal, so reordering the PreloadPolicy constants changes
     * behavior. Ordinal 0 never prepares more here, 1 follows isImmediate, and 2 to 5 always try.
     */
    public void updateStrategy(boolean isImmediate) {
        boolean prepareImmediate;
        switch (data.precacheStrategy.ordinal()) {
            case 0:
                prepareImmediate = false;
                break;

            case 1:
                prepareImmediate = isImmediate;
                break;

            case 2:
            case 3:
            case 4:
            case 5:
                prepareImmediate = true;
                break;

            default:
                throw new IllegalArgumentException("Unknown NewsData.PrecacheStrategy: " + data.precacheStrategy);
        }

        if (!prepareImmediate) {
            dispatchPending();
        } else {
            boolean firstReady = true;
            boolean allReady = true;
            synchronized (this) {
                // firstReady reflects only the first handler, and allReady turns false at the
                // first unfinished one. With no handlers both stay true, so the pending callback
                // is dispatched.
                for (int i = 0; i < handlers.size(); ++i) {
                    NewsHandler handler = handlers.get(i);
                    if (i == 0) {
                        firstReady = handler.isDone();
                    }

                    if (!handler.isDone()) {
                        allReady = false;
                        break;
                    }
                }
            }

            // When the first handler is done and the strategy is not ALL, the ready callback goes
            // out early. Ordinals 0 and 2 then stop, 1 and 3 continue only for an immediate call,
            // and 4 and 5 keep preparing the rest. For example, ordinal 3 with isImmediate false
            // dispatches and returns.
            if (firstReady && data.precacheStrategy != PreloadPolicy.ALL) {
                dispatchPending();

                switch (data.precacheStrategy.ordinal()) {
                    case 0:
                    case 2:
                        prepareImmediate = false;
                        break;

                    case 1:
                    case 3:
                        prepareImmediate = isImmediate;
                        break;

                    case 4:
                    case 5:
                        break;

                    default:
                        throw new IllegalArgumentException("Unknown NewsData.PrecacheStrategy: " + data.precacheStrategy);
                }

                if(!prepareImmediate) return;
            }

            if (allReady) {
                dispatchPending();
            } else {
                // The remaining handlers are retried as non-immediate, so the concurrency limit
                // applies, and the caller's flag is passed on as force for the next round.
                for(int i = 0; i < handlers.size(); i++) {
                    tryPrepare(handlers.get(i), isImmediate, false);
                }
            }
        }
    }

    /**
     * Init news handlers
     * <p/>
     * Creates a handler for every creative whose advertised app is not installed.
     */
    public void initHandlers() {
        // Creatives whose advertised app is installed get no handler, so handler positions need
        // not match creative positions. Every creative must be a NewsCreativeData for the cast to
        // succeed.
        handlers = new ArrayList<NewsHandler>(data.creatives.size());
        for (int i = 0; i < data.creatives.size(); ++i) {
            NewsHandler handler = null;
            NewsCreativeData creative = (NewsCreativeData) data.creatives.get(i);
            if(!creative.advertisedAppInstalled) {
                handler = new NewsHandler(creative, context, region);
                // Image and video listeners are attached only when a reporter is set, and only for
                // assets the handler actually has.
                if (listener != null) {
                    if (handler.backgroundImage != null) {
                        handler.backgroundImage.addListener(new BackgroundImageListener(this));
                    }

                    if (handler.overlayImage != null) {
                        handler.overlayImage.addListener(new OverlayImageListener(this));
                    }

                    if (handler.videoFile != null) {
                        handler.videoFile.addListener(new PreparerListenerAdapter(this));
                    }
                }
            }

            if(handler != null) {
                handlers.add(handler);
            }
        }
    }
}
