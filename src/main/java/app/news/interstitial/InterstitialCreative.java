/*
 * Creative type for interstitial news; it adds nothing to the base creative data.
 */
package app.news.interstitial;

import app.news.NewsCreativeData;

public class InterstitialCreative extends NewsCreativeData {


}
