/*
 * Preparation listener attached to each manual button image request. Every callback is empty and
 * the constructor does not keep the preparer it receives, so events arrive but are ignored.
 */
package app.news.manual;

import app.news.PreparerListener;
import promo.image.cache.CreativeImageHandler;

public class ManualRequestListener implements PreparerListener {


    public ManualRequestListener(ManualNewsButtonsPreparer buttonsPreparer) {

    }

    @Override
    public void onPreparing(CreativeImageHandler imageRequest) {

    }

    @Override
    public void onPrepared(CreativeImageHandler imageRequest) {

    }

    @Override
    public void onPrepareError(CreativeImageHandler imageRequest, Exception e) {

    }

    @Override
    public void onPrepareChanged(CreativeImageHandler imageRequest, boolean isReady) {

    }

    @Override
    public void onRetry(CreativeImageHandler imageRequest, int retry, Exception e) {

    }

    @Override
    public void onCancel(CreativeImageHandler imageRequest) {

    }

    @Override
    public void onFailure(CreativeImageHandler imageRequest, Exception e) {

    }
}
