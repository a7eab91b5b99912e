/*
 * Creative data for manual news with extra button image, impression and click URLs, which toJson
 * adds to the base JSON.
 */
package app.news.manual;

import app.news.NewsCreativeData;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualCreative extends NewsCreativeData {

    public String buttonImageUrl;
    public String buttonImpressionUrl;
    public String buttonClickUrl;


    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // Impression and click URLs are added only when non-null; a JSONException is printed
            // and whatever was built so far is returned.
            json.put("btnImgUrl", buttonImageUrl);

            if(buttonImpressionUrl != null) {
                json.put("gBIU", buttonImpressionUrl);
            }

            if(buttonClickUrl != null) {
                json.put("gBCU", buttonClickUrl);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return String.format("[ManualNewsCreativeData: ButtonImageUrl=%s, ButtonImpressionUrl=%s, ButtonClickUrl=%s, %s]",
                buttonImageUrl, buttonImpressionUrl, buttonClickUrl, super.toString());
    }
}
