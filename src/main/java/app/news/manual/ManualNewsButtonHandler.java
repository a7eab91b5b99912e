/*
 * Ties a manual creative to the image handler for its button image, fetched from the registry by
 * URL and region. Under its own lock it decides whether that image still needs preparing.
 */
package app.news.manual;

import static app.utils.CommonUtilsKt.requireNonNull;

import promo.image.cache.CreativeImageHandler;
import promo.image.cache.HandlerRegistry;

public class ManualNewsButtonHandler {

    public ManualCreative creative;
    public CreativeImageHandler imageRequest;

    public ManualNewsButtonHandler(ManualCreative creative, HandlerRegistry downloader, String region) {
        requireNonNull(creative, "data must not be null");
        this.creative = creative;
        this.imageRequest = downloader.getHandler(this.creative.buttonImageUrl, region);
    }

    /**
     * Returns false once the image is ready; with forceIfPrepared, true whenever it is not ready;
     * otherwise true only while the request is not done. It locks on this, the same monitor the
     * preparer holds around its check-and-start.
     */
    public boolean shouldPrepare(boolean forceIfPrepared) {
        synchronized(this) {
            if(imageRequest.isReady()) {
                return false;
            }

            if(forceIfPrepared) {
                return true;
            }

            return !imageRequest.done;
        }
    }

    @Override
    public String toString() {
        return String.format("[ManualNewsButtonHandler: CreativeData=%s, IsPreparing=%b, IsDone=%b, IsReady=%b]",
                creative, imageRequest.preparing, imageRequest.done, imageRequest.isReady());
    }
}
