package app.news;

import app.component.ServiceLocator;
import app.links.Logger2;
import app.promo.events.PromoCreativeClickEvent;
import app.promo.events.PromoDataErrorEvent;
import app.promo.events.PromoErrorDetailsEvent;
import app.promo.events.PromoShowReadyEvent;

import org.json.JSONObject;

/**
 * Registered as a parse-error listener on NewsDataParser2. Subclasses name the report source.
 */
public abstract class NewsEventReporter implements NewsErrorCallback {
    private static final String TAG = "NewsEventReporter";

    public NewsGridDataProxy gridData;

    public abstract String getReportSource();

    @Override
    public void onParseError(JSONObject json, Exception exception) {
        if (Boolean.TRUE.equals(ServiceLocator.getAnalytics().isGroupEnabled("promo-error"))) {
            ServiceLocator.getAnalytics().logEvent(new PromoDataErrorEvent("parse-error", exception.getMessage()));
            // Sent only when both flags are true. gridData and its gridJson must then be non-null.
            if (Boolean.TRUE.equals(ServiceLocator.getAnalytics().isGroupEnabled("promo-error-details"))) {
                ServiceLocator.getAnalytics().logEvent(new PromoErrorDetailsEvent("parse-error", exception.getMessage(), gridData.gridJson.toString()));
            }
        }
    }

    public void onCreativeClick(NewsContext newsContext, NewsHandler dataHandler, boolean success) {
        Logger2.verbose(TAG, "onCreativeClick: '%s' --- '%s' --- '%s'", newsContext, dataHandler, success);
        // dataHandler.originalData must be non-null. It is serialized in full on every click.
        ServiceLocator.getAnalytics().logEvent(new PromoCreativeClickEvent(success ? 1L : 0L, getReportSource(), dataHandler.originalData.toJson().toString()));
    }

    public void onNewsReady(NewsData newsData, String providerName) {
        Logger2.debug(TAG, "onNewsReady: '%s'", newsData);
        ServiceLocator.getAnalytics().logEvent(new PromoShowReadyEvent(providerName, getReportSource(), newsData.toJson().toString()));
    }
}
