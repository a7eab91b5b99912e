/*
 * News data parser for interstitials: createData yields InterstitialNewsData, and parse delegates
 * to the parent unchanged.
 */
package app.news.interstitial;

import app.news.NewsData;
import app.news.NewsDataParser2;

import org.json.JSONObject;

public class InterstitialDataParser extends NewsDataParser2 {

    @Override
    public NewsData createData() {
        return new InterstitialNewsData();
    }

    @Override
    public NewsData parse(JSONObject json) {
        return super.parse(json);
    }
}
