/*
 * News manager for interstitials that keeps the base initialization and showing. On a grid change
 * it only logs and looks at the promo config.
 */
package app.news.interstitial;

import app.links.Logger2;
import app.news.NewsContext;
import app.news.NewsManager;

import java.util.Date;

import org.json.JSONObject;

public class InterstitialNewsManager extends NewsManager {

    @Override
    public void initialize() {
        super.initialize();
    }


    @Override
    public void onGridChanged(JSONObject grid, Date lastModified, boolean forceRelease) {

        Logger2.verbose("InterstititalNewsManager", "Initing interstitital data (timestamp=%s, fresh=%b)...",
                lastModified, forceRelease);

        // The grid may lack a "pc" object; optJSONObject then returns null and nothing more is
        // read.
        JSONObject promoConfig = grid.optJSONObject("pc");
        if(promoConfig != null) {
            Logger2.info("NewsManager", "Parsing promo interstitial configuration url");
            promoConfig.optString("pIU");
        }
    }

    @Override
    public void showNews(NewsContext newsContext) {
        super.showNews(newsContext);
        boolean isReady = ready;
    }


}
