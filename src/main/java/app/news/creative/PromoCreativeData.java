/*
 * Holds one creative's id, timestamp, image and video URLs, image positions, tracking URLs and
 * position, and converts it to JSON or a log string. Both conversions read timestamp without a
 * null check. toJson also calls toString on both image positions, so all three must be set.
 */
package app.news.creative;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoCreativeData {
    public String actionUrl;
    public CreativeImagePosition backgroundImagePosition;
    public String backgroundImageUrl;
    public String clickUrl;
    public String id;
    public String impressionUrl;
    public CreativeImagePosition overlayImagePosition;
    public String overlayImageUrl;
    public int position;
    public Date timestamp;
    public String videoUrl;

    /**
     * Keys are short forms of the field names, and the timestamp is written as epoch milliseconds.
     * With org.json, putting a null URL removes that key instead of storing null.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("id", this.id);
            jSONObject.put("ts", this.timestamp.getTime());
            jSONObject.put("bckImgUrl", this.backgroundImageUrl);
            jSONObject.put("bckImgPos", this.backgroundImagePosition.toString());
            jSONObject.put("ovrImgUrl", this.overlayImageUrl);
            jSONObject.put("ovrImgPos", this.overlayImagePosition.toString());
            jSONObject.put("impUrl", this.impressionUrl);
            jSONObject.put("clkUrl", this.clickUrl);
            jSONObject.put("actUrl", this.actionUrl);
            jSONObject.put("pos", this.position);
            jSONObject.put("vUrl", this.videoUrl);
            return jSONObject;
        } catch (JSONException e2) {
            throw new RuntimeException(e2);
        }
    }

    @Override
    public String toString() {
        int i2 = this.position;
        String str = this.id;
        String str2 = this.timestamp.toString();
        String str3 = this.backgroundImageUrl;
        return String.format("[PromoCreativeData: id=%s, position=%d, timestamp=%s, backgroundImageUrl=%s, backgroundImagePosition=%s, overlayImageUrl=%s, overlayImagePosition=%s, impressionUrl=%s, clickUrl=%s, actionUrl=%s, videoUrl=%s]", str, Integer.valueOf(i2), str2, str3, this.backgroundImagePosition, this.overlayImageUrl, this.overlayImagePosition, this.impressionUrl, this.clickUrl, this.actionUrl, this.videoUrl);
    }
}
