/*
 * Parses manual-news creatives: after the base fields it reads the button image, impression and
 * click URLs, and validation rejects a creative whose button image URL is empty.
 */
package app.news.manual;

import static app.utils.CommonUtilsKt.requireNonEmpty;

import app.news.NewsDataParser;
import app.news.creative.PromoCreativeData;

import org.json.JSONObject;

public class ManualCreativeParser extends NewsDataParser {

    @Override
    public PromoCreativeData createData() {
        return new ManualCreative();
    }

    @Override
    public void parseInto(PromoCreativeData _data, JSONObject json, int position) {
        super.parseInto(_data, json, position);
        ManualCreative data = (ManualCreative) _data;

        // optString returns an empty string for a missing key, so absent URLs are stored as ""
        // rather than null.
        String buttonImageUrl = json.optString("btIU");
        String buttonImpressionUrl = json.optString("gBIU");
        String buttonClickUrl = json.optString("gBCU");

        data.buttonImageUrl = buttonImageUrl;
        data.buttonImpressionUrl = buttonImpressionUrl;
        data.buttonClickUrl = buttonClickUrl;
    }

    @Override
    public void validate(PromoCreativeData data) {
        super.validate(data);

        ManualCreative creativeData = (ManualCreative) data;
        // This is what makes a missing "btIU" fail, since the parse step above stored it as ""
        // rather than null.
        requireNonEmpty(creativeData.buttonImageUrl, "buttonImageUrl must not be empty");
    }
}
