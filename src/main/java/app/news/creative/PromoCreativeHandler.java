/*
 * Prepares one creative's assets, always a background image plus an optional overlay image and
 * video, through per-URL handlers from a HandlerRegistry. It merges their separate asynchronous
 * results into a single PrepareCallback. prepare resets the shared flags and counter, then starts
 * each part with its own callback. Each part's start, success, error or cancel goes to
 * notifyStarted, notifySuccess, notifyError or notifyCanceled. Synchronized on the handler, these
 * store the first failure or cancel and count successes until the last arrival reports. isDone,
 * isReady and shouldPrepare read the parts' state to decide whether preparing is needed.
 */
package app.news.creative;

import app.prepare.PrepareCallback;
import app.links.Logger2;
import promo.image.cache.CreativeImageHandler;
import promo.image.cache.HandlerRegistry;
import app.utils.CommonUtilsKt;
import lib.common.StringUtils;

public class PromoCreativeHandler {
    public PromoCreativeData data;
    public CreativeImageHandler backgroundImage;
    /**
     * Set at the start of prepare; shouldPrepare without force refuses while it is true.
     */
    public boolean preparing;
    /**
     * First error stored in a multi-part prepare, reported when a later part arrives.
     */
    public Exception error;
    /**
     * Guards notifyStarted so a multi-part prepare forwards only one start.
     */
    public boolean started;
    /**
     * Set by the first cancel in a multi-part prepare; later arrivals report it.
     */
    public boolean canceled;
    /**
     * Set when a part succeeds before the last one; after that, a late error or cancel is reported
     * at once instead of stored.
     */
    public boolean finished;
    public CreativeImageHandler overlayImage;
    public CreativeImageHandler videoFile;
    /**
     * Successes counted in the current prepare; prepare zeroes it so a repeated run starts fresh.
     */
    private int finishedParts;

    /**
     * data is checked before any field is read. The background handler is requested
     * unconditionally, and str is passed unchanged to every getHandler call.
     */
    public PromoCreativeHandler(PromoCreativeData promoCreativeData, HandlerRegistry imageCache, String str) {
        CommonUtilsKt.requireNonNull(promoCreativeData, "data must not be null");
        this.data = promoCreativeData;
        this.backgroundImage = imageCache.getHandler(promoCreativeData.backgroundImageUrl, str);
        // Creates the overlay handler only for a non-empty URL; otherwise
        // hasOverlayImage() stays false. The video handler is created only for a non-null URL.
        if (StringUtils.isNotEmpty(promoCreativeData.overlayImageUrl)) {
            this.overlayImage = imageCache.getHandler(promoCreativeData.overlayImageUrl, str);
        }
        if (this.data.videoUrl != null) {
            this.videoFile = imageCache.getHandler(promoCreativeData.videoUrl, str);
        }
    }

    // With several parts, earlier finished parts only record their result and the last one reports.
    public static void notifySuccess(PromoCreativeHandler promoCreativeHandler, PrepareCallback prepareCallback) {
        // A null callback makes every notify method do nothing, so no state is recorded either.
        if (prepareCallback != null) {
            if (promoCreativeHandler.hasOverlayImage() || promoCreativeHandler.hasVideo()) {
                // Because && short-circuits, finishedParts only grows while no cancel or error is
                // stored. Once one is stored, this arrival falls through and reports it.
                synchronized (promoCreativeHandler) {
                    // Each part to arrive before the last, with no earlier cancel or error, only
                    // sets finished. When background, overlay and video all exist, the third arrival
                    // reports the result.
                    if (!promoCreativeHandler.canceled && promoCreativeHandler.error == null
                            && ++promoCreativeHandler.finishedParts < (promoCreativeHandler.hasOverlayImage() && promoCreativeHandler.hasVideo() ? 3 : 2)) {
                        promoCreativeHandler.finished = true;
                        return;
                    }
                }
                // The final report prefers a stored error, then cancel, then success. Example with
                // background and overlay: the overlay fails first and its error is stored, then
                // the background success arrives here and calls onError with that error.
                Exception exception = promoCreativeHandler.error;
                if (exception != null) {
                    prepareCallback.onError(exception);
                } else if (promoCreativeHandler.canceled) {
                    prepareCallback.onCancel();
                } else {
                    prepareCallback.onSuccess(null);
                }
                return;
            }
            // With the background only, its single success is the final result.
            prepareCallback.onSuccess(null);
        }
    }

    /**
     * In a multi-part prepare, the first error is stored silently when nothing is recorded yet.
     * Otherwise it is reported at once, preferring an already stored error. Example: the
     * background succeeds first and sets finished, then the overlay fails, so onError gets the
     * overlay's exception.
     */
    public static void notifyError(PromoCreativeHandler promoCreativeHandler, PrepareCallback prepareCallback, Exception exc) {
        if (prepareCallback != null) {
            if (promoCreativeHandler.hasOverlayImage() || promoCreativeHandler.hasVideo()) {
                synchronized (promoCreativeHandler) {
                    if (!promoCreativeHandler.canceled && !promoCreativeHandler.finished && promoCreativeHandler.error == null) {
                        promoCreativeHandler.error = exc;
                        return;
                    }
                }
                Exception previous = promoCreativeHandler.error;
                prepareCallback.onError(previous != null ? previous : exc);
                return;
            }

            prepareCallback.onError(exc);
        }
    }

    /**
     * A ready handler never needs preparing, and force (z) overrides the done and in-progress
     * checks. Otherwise only a handler that is neither done nor preparing is prepared.
     */
    public boolean shouldPrepare(boolean z) {
        synchronized (this) {
            if (isReady()) {
                return false;
            }
            if (z) {
                return true;
            }
            return !isDone() && !preparing;
        }
    }

    /**
     * Mirrors notifyError: the first cancel is only recorded. A cancel after a success, cancel or
     * error is reported as the stored error if there is one, else as onCancel.
     */
    public void notifyCanceled(PrepareCallback prepareCallback) {
        if (prepareCallback != null) {
            if (hasOverlayImage() || hasVideo()) {
                synchronized (this) {
                    if (!this.canceled && !this.finished && this.error == null) {
                        this.canceled = true;
                        return;
                    }
                }
                Exception exception = this.error;
                if (exception != null) {
                    prepareCallback.onError(exception);
                } else {
                    prepareCallback.onCancel();
                }
                return;
            }
            prepareCallback.onCancel();
        }
    }

    public void notifyStarted(PrepareCallback prepareCallback) {
        if (prepareCallback != null) {
            // With only the background, its start is forwarded directly. With an overlay or a
            // video, only the first start is forwarded.
            if (!hasOverlayImage() && !hasVideo()) {
                prepareCallback.onStart();
                return;
            }
            synchronized (this) {
                if (this.started) {
                    return;
                }
                this.started = true;
            }
            prepareCallback.onStart();
        }
    }

    /**
     * True when every present part is done; a missing overlay or video doesn't count. isReady
     * applies the same rule using each part's isReady().
     */
    public boolean isDone() {
        synchronized (this) {
            if (!this.backgroundImage.done) {
                return false;
            }
            if (!hasVideo() || this.videoFile.done) {
                return !hasOverlayImage() || this.overlayImage.done;
            } else {
                return false;
            }
        }
    }

    public boolean isReady() {
        synchronized (this) {
            if (!this.backgroundImage.isReady()) {
                return false;
            }
            if (!hasVideo() || this.videoFile.isReady()) {
                return !hasOverlayImage() || this.overlayImage.isReady();
            } else {
                return false;
            }
        }
    }

    /**
     * All coordination state is reset first so results from an earlier run can't leak into this
     * one. Parts start as video, background, then overlay, and each gets force. The notify methods
     * count arrivals, so the order in which parts finish does not matter.
     */
    public void prepare(final PrepareCallback callback, boolean force) {
        this.preparing = true;
        this.started = false;
        this.canceled = false;
        this.finished = false;
        this.finishedParts = 0;
        this.error = null;
        // Each part's callback only logs and then forwards to the shared notify methods with the
        // outer callback.
        PrepareCallback<byte[]> backgroundCallback = new PrepareCallback<byte[]>() {
            @Override
            public void onCancel() {
                Logger2.debug("PromoCreativeHandler", new StringBuilder("Canceled preparing background image: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.backgroundImageUrl).append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString());
                notifyCanceled(callback);
            }

            @Override
            public void onError(Exception exception) {
                Logger2.error("PromoCreativeHandler", new StringBuilder("Error preparing background image: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.backgroundImageUrl).append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString(), exception);
                PromoCreativeHandler.notifyError(PromoCreativeHandler.this, callback, exception);
            }

            @Override
            public void onStart() {
                Logger2.debug("PromoCreativeHandler", new StringBuilder("Started preparing background image: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.backgroundImageUrl).append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString());
                notifyStarted(callback);
            }

            @Override
            public void onSuccess(byte[] value) {
                finishPreparing();
            }

            public void finishPreparing() {
                Logger2.debug("PromoCreativeHandler", new StringBuilder("Finished preparing background image: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.backgroundImageUrl).append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString());
                PromoCreativeHandler.notifySuccess(PromoCreativeHandler.this, callback);
            }
        };
        if (hasVideo()) {
            PrepareCallback<byte[]> videoCallback = new PrepareCallback<byte[]>() {
                @Override
                public void onCancel() {
                    Logger2.debug("PromoCreativeHandler", new StringBuilder("Canceled preparing video: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString());
                    notifyCanceled(callback);
                }

                @Override
                public void onError(Exception exception) {
                    Logger2.error("PromoCreativeHandler", new StringBuilder("Error preparing video: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString(), exception);
                    PromoCreativeHandler.notifyError(PromoCreativeHandler.this, callback, exception);
                }

                @Override
                public void onStart() {
                    Logger2.debug("PromoCreativeHandler", new StringBuilder("Started preparing video: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString());
                    notifyStarted(callback);
                }

                @Override
                public void onSuccess(byte[] value) {
                    Logger2.debug("PromoCreativeHandler", new StringBuilder("Finished preparing video: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString());
                    PromoCreativeHandler.notifySuccess(PromoCreativeHandler.this, callback);
                }
            };
            this.videoFile.prepareAsync(videoCallback, force);
        }
        this.backgroundImage.prepareAsync(backgroundCallback, force);
        if (hasOverlayImage()) {
            PrepareCallback<byte[]> overlayCallback = new PrepareCallback<byte[]>() {
                @Override
                public void onCancel() {
                    Logger2.debug("PromoCreativeHandler", new StringBuilder("Canceled preparing overlay image: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.overlayImageUrl).toString());
                    notifyCanceled(callback);
                }

                @Override
                public void onError(Exception exception) {
                    // Overlay failures are logged as warnings but still fail the whole prepare
                    // like the other parts.
                    Logger2.warn("PromoCreativeHandler", new StringBuilder("Error preparing overlay image: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.overlayImageUrl).toString(), exception);
                    PromoCreativeHandler.notifyError(PromoCreativeHandler.this, callback, exception);
                }

                @Override
                public void onStart() {
                    Logger2.debug("PromoCreativeHandler", new StringBuilder("Started preparing overlay image: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.overlayImageUrl).toString());
                    notifyStarted(callback);
                }

                @Override
                public void onSuccess(byte[] value) {
                    Logger2.debug("PromoCreativeHandler", new StringBuilder("Finished preparing overlay image: ").append(PromoCreativeHandler.this.data.id).append(" - ").append(PromoCreativeHandler.this.data.overlayImageUrl).toString());
                    notifySuccess(PromoCreativeHandler.this, callback);
                }
            };
            this.overlayImage.prepareAsync(overlayCallback, force);
        }
    }

    public boolean hasOverlayImage() {
        return this.overlayImage != null;
    }

    public boolean hasVideo() {
        return this.videoFile != null;
    }

    @Override
    public String toString() {
        // IsPreparing is shown only while not done; a done handler reports false even if preparing
        // is still set.
        boolean isPreparing = false;
        synchronized (this) {
            if (!isDone()) {
                isPreparing = this.preparing;
            }
        }
        return String.format("[PromoCreativeHandler: CreativeData=%s, ShouldUseOverlayImage=%b, IsPreparing=%b, IsDone=%b, IsReady=%b]", this.data, hasOverlayImage(), Boolean.valueOf(isPreparing), isDone(), isReady());
    }
}
