/*
 * Interaction policy for interstitials. Closing sets the interstitial manager's readiness to false
 * and then resets it without clearing storage. The first handler is always the first prepared one.
 */
package app.news.interstitial;

import app.news.NewsContext;
import app.news.NewsHandler;
import app.news.NewsInteractionHandler;

public class InterstitialPolicy extends NewsInteractionHandler {

    @Override
    public boolean handleClose(NewsContext context) {
        boolean success = super.handleClose(context);
        ((InterstitialNewsManager) listener).setReady(context, false, true);
        listener.reset(false);
        return success;
    }

    @Override
    public NewsHandler getFirstHandler(NewsContext context) {
        InterstitialNewsData data = (InterstitialNewsData) context.newsData;
        // Throws IndexOutOfBoundsException if the preparer built no handlers.
        return context.preparer.handlers.get(0);
    }

    @Override
    public boolean handleOpen(NewsContext context) {
        boolean success = super.handleOpen(context);
        if(!success) {
            return false;
        }
        InterstitialNewsManager listener = (InterstitialNewsManager) this.listener;
        InterstitialContext interstitialContext = (InterstitialContext) context;

        return success;
    }
}
