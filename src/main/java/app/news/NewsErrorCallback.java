/*
 * Declares a callback that takes JSON data and the exception raised while parsing it.
 */
package app.news;

import org.json.JSONObject;

public interface NewsErrorCallback {

    void onParseError(
            JSONObject data,
            Exception exception
    );
}
