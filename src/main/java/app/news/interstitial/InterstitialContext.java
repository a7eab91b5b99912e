/*
 * News context for interstitial placements, created with no news data and no preparer.
 */
package app.news.interstitial;

import app.news.NewsContext;

public class InterstitialContext extends NewsContext {

    protected InterstitialContext() {
        super(null, null);
    }

}
