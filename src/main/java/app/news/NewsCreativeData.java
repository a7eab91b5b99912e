package app.news;

import app.news.creative.PromoCreativeData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * News creative data
 *
 * This is the news data parsed from JSON.
 */
public class NewsCreativeData extends PromoCreativeData {

    /**
     * News ID
     */
    public int newsId;

    /**
     * Button text.
     */
    public String buttonText;

    /**
     * Button type.
     */
    public NewsButtonColor buttonType;

    /**
     * Advertised app id.
     */
    public String advertisedAppId;

    /**
     * Panoramic view option for background image.
     */
    public boolean panoramicView;

    /**
     * Only button clickable flag.
     */
    public boolean onlyButtonClickable;

    /**
     * Is advertised app installed
     */
    public boolean advertisedAppInstalled;

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("nwsId", newsId);
            object.put("btnTxt", buttonText);
            // buttonType must be non-null here, or toString throws.
            object.put("btnTyp", buttonType.toString());
            object.put("advAppId", advertisedAppId);
            // The installed flag is written only when true, so readers should treat an absent key
            // as false.
            if(advertisedAppInstalled) {
                object.put("advAppIdInst", true);
            }
            object.put("cVM", panoramicView);
            object.put("oBC", onlyButtonClickable);
        } catch (JSONException e) {
            // Wrapped so callers need no checked JSONException handling.
            throw new RuntimeException(e);
        }

        return object;
    }

    @Override
    public String toString() {
        return String.format("[NewsCreativeData: NewsId=%d, ButtonText=%s, ButtonType=%s, AdvertisedAppId=%s, IsAdvertisedAppInstalled=%b, PanoramicView=%b, OnlyButtonClickable:%b %s]",
                newsId, buttonText, buttonType, advertisedAppId, advertisedAppInstalled, panoramicView, onlyButtonClickable, super.toString());
    }
}
