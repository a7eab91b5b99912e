/*
 * Interstitial news data type, identical in content to the base news data.
 */
package app.news.interstitial;

import app.news.NewsData;

public class InterstitialNewsData extends NewsData {


}
