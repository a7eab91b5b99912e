package app.news;

import org.json.JSONObject;

/**
 * Receives errors raised while parsing news data.
 */

public interface NewsDataCallback {

    /**
     * parseInto calls onParseError when button text fails Base64 decoding.
     */
    void onParseError(
            JSONObject data,
            Exception exception
    );

    void onError(
            JSONObject data,
            Exception exception
    );
}
