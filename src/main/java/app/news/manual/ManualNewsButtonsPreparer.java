/*
 * Starts button image preparation for manual news and reports the outcome to a
 * ManualButtonCallback. prepare checks the handler, then rechecks and starts the async image
 * request while holding the handler's lock, so two callers cannot both start it. Cancel, error and
 * success all end in scheduleShow, which runs the callback through ImageCache; start is only
 * logged.
 */
package app.news.manual;

import app.links.ImageCache;
import app.links.Logger2;
import app.news.NewsData;
import app.prepare.PrepareCallback;
import promo.image.cache.HandlerRegistry;

import java.util.List;

public class ManualNewsButtonsPreparer {

    public HandlerRegistry downloader;
    public ManualPlacement placement;
    public List<ManualNewsButtonHandler> buttons;
    public String cacheKey;
    public NewsData data;

    public void scheduleShow(ManualButtonCallback listener, ManualNewsButtonHandler buttonHandler) {
        // A null callback, as passed when a creative is closed, means nothing is scheduled.
        if(listener == null) {
            return;
        }
        ManualButtonCallback listener1 = listener;
        ImageCache.execute(new ManualButtonReadyTask(listener1, buttonHandler));
    }

    public boolean prepare(final ManualNewsButtonHandler button, final ManualButtonCallback callback, boolean force) {
        // Unlocked first check; false means nothing was started and no callback will arrive.
        if(!button.shouldPrepare(force)) {
            return false;
        }

        final PrepareCallback imageCallback = new PrepareCallback() {
            @Override
            public void onCancel() {
                Logger2.debug("ManualNewsButtonsPreparer", "Canceled button: '%s'", button);
                scheduleShow(callback, button);
            }

            @Override
            public void onError(Exception e) {
                Logger2.warn("ManualNewsButtonsPreparer", "Error button: '%s'", button, e);
                scheduleShow(callback, button);
            }

            @Override
            public void onStart() {
                Logger2.debug("ManualNewsButtonsPreparer", "Started button: '%s'", button);
            }

            @Override
            public void onSuccess(Object o) {
                Logger2.debug("ManualNewsButtonsPreparer", "Finished button: '%s'", button);
                scheduleShow(callback, button);
            }
        };

        synchronized(button) {
            if(button.shouldPrepare(force)) {
                PrepareCallback buttonCallback2 = new ButtonImageCallback(button, imageCallback);
                button.imageRequest.prepareAsync(buttonCallback2, force);
                return true;
            }
        }

        // Another caller started the request, or the image became ready, between the two checks. A
        // start and a cancel are reported so the callback is still scheduled, and the method
        // returns true.
        imageCallback.onStart();
        imageCallback.onCancel();
        return true;
    }
}
