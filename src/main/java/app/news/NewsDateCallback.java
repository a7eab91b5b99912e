/*
 * Declares a callback that takes the JSON data, a date and an immediate flag.
 */
package app.news;

import java.util.Date;

import org.json.JSONObject;

public interface NewsDateCallback {

    void onGridLoaded(
            JSONObject data,
            Date date, boolean isImmediate
    );
}
