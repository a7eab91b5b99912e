package app.news;

import app.news.creative.PromoCreativeHandler;
import promo.image.cache.HandlerRegistry;

/**
 * News Handler
 */
public class NewsHandler extends PromoCreativeHandler {

    /**
     * Constructor
     *
     * @param creativeData   Creative data.
     * @param context        Context registry.
     * @param isoCountryCode Region code.
     */
    public NewsHandler(NewsCreativeData creativeData, HandlerRegistry context, String isoCountryCode) {
        // Adds nothing to PromoCreativeHandler. The narrower parameter type only admits news
        // creative data.
        super(creativeData, context, isoCountryCode);
    }
}
