/*
 * Implements each PreparerListener method with an empty body, so events sent to it have no effect,
 * and keeps the interface's default onCacheWriteError.
 */
package app.news;

import promo.image.cache.CreativeImageHandler;

public class PreparerListenerAdapter implements PreparerListener {

    /**
     * Takes the preparer that NewsPreparer.initHandlers passes but stores nothing, so instances
     * hold no state.
     */
    public PreparerListenerAdapter(NewsPreparer newsPreparer) {
    }

    @Override
    public void onPreparing(CreativeImageHandler creativeImageHandler) {

    }

    @Override
    public void onPrepared(CreativeImageHandler creativeImageHandler) {
    }

    @Override
    public void onPrepareError(CreativeImageHandler creativeImageHandler, Exception e) {
    }

    @Override
    public void onPrepareChanged(CreativeImageHandler creativeImageHandler, boolean success) {
    }

    @Override
    public void onRetry(CreativeImageHandler creativeImageHandler, int retriesLeft, Exception cause) {

    }

    @Override
    public void onCancel(CreativeImageHandler creativeImageHandler) {

    }

    @Override
    public void onFailure(CreativeImageHandler creativeImageHandler, Exception cause) {

    }
}
