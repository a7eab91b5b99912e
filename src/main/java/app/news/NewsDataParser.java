/*
 * Reads one news creative JSON object into a PromoCreativeData that must in fact be a
 * NewsCreativeData, filling the common creative fields first and the news fields after them.
 * Missing keys mostly become org.json defaults (empty string, 0, false) rather than errors.
 * Unknown position or color strings fall back to public fields set in the constructor. Base64
 * failures on the button text go to the listeners' onParseError, while notifyError reaches
 * onError, and both copy the listener list under its lock before calling out. Subclasses supply
 * createData, and validate is a separate step that checks the required fields after parsing.
 */
package app.news;

import android.util.Base64;

import app.news.creative.CreativeImagePosition;
import app.news.creative.PromoCreativeData;
import app.utils.CommonUtilsKt;
import lib.common.StringUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * News Data Parser
 * <p/>
 * This parses the news JSON and converts it to news data.
 */
public abstract class NewsDataParser {

    /**
     * Default button type
     */
    public NewsButtonColor defaultColor;

    /**
     * List of callbacks
     * <p/>
     * This is observable list of callbacks.
     */
    public final List<NewsDataCallback> listeners;

    /**
     * Fallback position of the background image
     */
    public CreativeImagePosition titlePosition;

    /**
     * Fallback position of the overlay image
     */
    public CreativeImagePosition buttonPosition;

    /**
     * Constructor
     */
    public NewsDataParser() {
        // Both fallback positions start at TOP and the default color at LIGHT_PURPLE. Callers can
        // change these public fields before parsing to change what unknown input maps to.
        this.titlePosition = CreativeImagePosition.TOP;
        this.buttonPosition = CreativeImagePosition.TOP;
        listeners = new ArrayList<NewsDataCallback>();
        defaultColor = NewsButtonColor.LIGHT_PURPLE;
    }

    /**
     * Create creative data
     *
     * @return New creative data object.
     */
    public abstract PromoCreativeData createData();

    /**
     * Report error
     *
     * @param data      JSON to report with.
     * @param exception Exception that was throw.
     */
    public final void notifyError(JSONObject data, Exception exception) {
        // Copies the listeners while holding the list's lock and calls them after releasing it, so
        // a callback that adds or removes listeners does not disturb this loop.
        ArrayList<NewsDataCallback> callbacks = new ArrayList<NewsDataCallback>();
        synchronized (listeners) {
            callbacks.addAll(listeners);
        }

        for (NewsDataCallback callback : callbacks) {
            callback.onError(data, exception);
        }
    }

    /**
     * Parse creative JSON
     *
     * @param creative     The creative to parse data data.
     * @param data         The JSON to parse.
     * @param creativeIndex The index is the creative in all creatives.
     */
    public void parseInto(PromoCreativeData creative, JSONObject data, int creativeIndex) {

        // optString gives "" for a missing key, so these fields end up empty rather than null. The
        // video URL is the exception: it is null when "vU" is missing.
        String id = data.optString("id");
        // optLong returns 0 when "ts" is missing, and the check below then leaves the timestamp
        // unset, which validate later rejects.
        long backgroundImageTimestamp = data.optLong("ts");
        String backgroundImageUrl = data.optString("bIU");
        String backgroundImagePosition = data.optString("bIP");
        String overlayImageUrl = data.optString("oIU");
        String overlayImagePosition = data.optString("oIP");
        String impressionUrl = data.optString("iU");
        String clickUrl = data.optString("cU");
        String actionUrl = data.optString("aU");
        String decodedButtonText = null;
        String videoFileUrl = data.optString("vU", null);
        // Unrecognized position strings keep the parser's fallback fields: titlePosition for the
        // background and buttonPosition for the overlay.
        CreativeImagePosition backgroundPosition = this.parsePosition(backgroundImagePosition, titlePosition);
        CreativeImagePosition overlayPosition = this.parsePosition(overlayImagePosition, buttonPosition);

        creative.id = id;
        creative.position = creativeIndex;
        if (backgroundImageTimestamp != 0L) {
            creative.timestamp = new Date(backgroundImageTimestamp);
        }
        creative.backgroundImageUrl = backgroundImageUrl;
        creative.backgroundImagePosition = backgroundPosition;
        creative.overlayImageUrl = overlayImageUrl;
        creative.overlayImagePosition = overlayPosition;
        creative.impressionUrl = impressionUrl;
        creative.clickUrl = clickUrl;
        creative.actionUrl = actionUrl;
        creative.videoUrl = videoFileUrl;

        // The common fields above are already written when this cast runs. A creative from
        // createData that is not a NewsCreativeData therefore fails here with ClassCastException
        // after being partly filled.
        NewsCreativeData creativeData = (NewsCreativeData)creative;


        int newsId = data.optInt("nID");
        String advertisedAppId = data.optString("aAId");
        String buttonText = data.optString("bT");
        String buttonType = data.optString("bTy");
        String panoramicView = data.optString("cVM");
        boolean onlyButtonClickable = data.optBoolean("oBC", false);

        // The button text arrives Base64 encoded (flag 0 is Base64.DEFAULT) and is decoded as
        // UTF-8. An empty value leaves the text null. A decode failure is reported to each
        // listener's onParseError and also leaves it null, while parsing continues.
        if (StringUtils.isNotEmpty(buttonText)) {
            try {
                decodedButtonText = new String(Base64.decode(buttonText, 0), Charset.forName("UTF-8"));
            } catch (Exception e) {
                ArrayList<NewsDataCallback> callbacks = new ArrayList<NewsDataCallback>();
                synchronized (listeners) {
                    callbacks.addAll(listeners);
                }

                for (NewsDataCallback callback : callbacks) {
                    callback.onParseError(data, e);
                }
            }
        }

        // Matching is exact and case-sensitive, so "Yellow" or an empty string keeps defaultColor.
        // "lightpurple" is the only spelling that gives LIGHT_PURPLE.
        NewsButtonColor buttonColor = defaultColor;
        if (buttonType != null) {
            switch (buttonType) {
                case "yellow":
                    buttonColor = NewsButtonColor.YELLOW;
                    break;

                case "lime":
                    buttonColor = NewsButtonColor.LIME;
                    break;

                case "grass":
                    buttonColor = NewsButtonColor.GRASS;
                    break;

                case "orange":
                    buttonColor = NewsButtonColor.ORANGE;
                    break;

                case "gold":
                    buttonColor = NewsButtonColor.GOLD;
                    break;

                case "rose":
                    buttonColor = NewsButtonColor.ROSE;
                    break;

                case "magenta":
                    buttonColor = NewsButtonColor.MAGENTA;
                    break;

                case "red":
                    buttonColor = NewsButtonColor.RED;
                    break;

                case "burgundy":
                    buttonColor = NewsButtonColor.BURGUNDY;
                    break;

                case "purple":
                    buttonColor = NewsButtonColor.PURPLE;
                    break;

                case "lightpurple":
                    buttonColor = NewsButtonColor.LIGHT_PURPLE;
                    break;

                case "gray":
                    buttonColor = NewsButtonColor.GRAY;
                    break;

                case "black":
                    buttonColor = NewsButtonColor.BLACK;
                    break;

                case "cobalt":
                    buttonColor = NewsButtonColor.COBALT;
                    break;

                case "cyan":
                    buttonColor = NewsButtonColor.CYAN;
                    break;

                case "azure":
                    buttonColor = NewsButtonColor.AZURE;
                    break;

                case "lavender":
                    buttonColor = NewsButtonColor.LAVENDER;
                    break;

                case "nobutton":
                    buttonColor = NewsButtonColor.NO_BUTTON;

                default:
                    break;
            }
        }

        // Only the exact string "panoramicView" under "cVM" turns the flag on; any other value,
        // including "true", leaves it false.
        boolean cVM = false;
        if (panoramicView != null) {
            cVM = panoramicView.equals("panoramicView");
        }

        creativeData.newsId = newsId;
        creativeData.advertisedAppId = advertisedAppId;
        creativeData.buttonText = decodedButtonText;
        creativeData.buttonType = buttonColor;
        creativeData.panoramicView = cVM;
        creativeData.onlyButtonClickable = onlyButtonClickable;
    }

    /**
     * Parse image position
     *
     * @param position The view position string.
     * @param fallback The fallback position.
     * @return The position.
     */
    public CreativeImagePosition parsePosition(String position, CreativeImagePosition fallback) {
        // A null or unrecognized position returns the fallback unchanged. For example, "Center"
        // with fallback TOP returns TOP, while "center" returns CENTER.
        if (position != null) {
            switch (position) {
                case "center":
                    fallback = CreativeImagePosition.CENTER;
                    break;

                case "top":
                    fallback = CreativeImagePosition.TOP;
                    break;

                case "bottom":
                    fallback = CreativeImagePosition.BOTTOM;
                    break;

                default:
                    break;
            }
        }

        return fallback;
    }


    /**
     * Validate data
     *
     * @param data The data to validate.
     */
    public void validate(PromoCreativeData data) {
        // A background image URL is required only when there is no video URL, so a video creative
        // may lack one. The id and clickUrl must be non-empty in every case.
        CommonUtilsKt.requireNonNull(data.timestamp, "timestamp must be defined");
        if(data.videoUrl == null){
            CommonUtilsKt.requireNonEmpty(data.backgroundImageUrl, "backgroundImageUrl must not be empty");
        }
        CommonUtilsKt.requireNonEmpty(data.id, "id must not be empty");
        CommonUtilsKt.requireNonEmpty(data.clickUrl, "clickUrl must not be empty");
    }
}
