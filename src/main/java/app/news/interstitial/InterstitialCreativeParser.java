/*
 * Creative parser for interstitials that differs from its parent only in returning an
 * InterstitialCreative from createData.
 */
package app.news.interstitial;

import app.news.NewsDataParser;
import app.news.creative.PromoCreativeData;

public class InterstitialCreativeParser extends NewsDataParser {

    @Override
    public PromoCreativeData createData() {
        return new InterstitialCreative();
    }
}
