/*
 * Runnable that sends one HTTP request to a URL rewritten by the owner's passThrough. The owner's
 * timeoutMillis is used for both connect and read. When the server answers with an error status,
 * the response body is logged under errorTag, and any failure along the way is logged as an
 * exception. The connection is disconnected in the finally block.
 */
package app.news;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.links.Logger2;
import lib.common.StringUtils;

public class InteractionReportTask implements Runnable {
    private static final String TAG = "NewsInteraction";

    public final NewsInteractionHandler owner;
    public final String errorTag;
    public final String url;

    public InteractionReportTask(NewsInteractionHandler owner, String url, String errorTag) {
        this.owner = owner;
        this.url = url;
        this.errorTag = errorTag;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // The owner rewrites the URL before use. If the result is malformed, URL throws an
            // exception that the catch below handles.
            final URL httpUrl = new URL(owner.passThrough(url));
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setReadTimeout(owner.timeoutMillis);
            connection.setConnectTimeout(owner.timeoutMillis);
            // Replaces the default agent string with an empty value.
            connection.setRequestProperty("USER-AGENT", "");
            // Sends the request and blocks until a status arrives or a timeout fires.
            final int statusCode = connection.getResponseCode();
            // Status 400 and above is logged. If getErrorStream returns null, copying throws and
            // the catch below logs it.
            if (statusCode >= 400) {
                final InputStream errorStream = connection.getErrorStream();
                final ByteArrayOutputStream bis = new ByteArrayOutputStream();
                StringUtils.copy(errorStream, bis);
                // Decodes with the platform default charset, and an empty body is not logged.
                final String reportErrorText = new String(bis.toByteArray());
                if (!reportErrorText.isEmpty()) {
                    Logger2.warn(TAG, errorTag + ": " + reportErrorText);
                }
            }
        }
        catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            Logger2.exception(TAG, errorTag, e);
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
