/*
 * Handles the network side of offers: following a click URL's HTTP redirects to a destination, and
 * sending impressions. resolveClickUrl opens each hop itself with automatic redirects off and
 * reads the Location header. It stops early on app-store links, a stop marker, a non-redirect
 * response or an .apk link. sendImpressions posts a JSON batch or issues a plain GET, and
 * pendingImpressions is the shared queue that BatchImpressionTask drains.
 */
package ixbenia.offer;

import com.ixtenix.ixbenia.data.GWOfferData;

import app.links.HttpMethod;
import app.links.Logger2;
import app.utils.CommonUtilsKt;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Assistant class for backend tasks, such as impression and
 * click url resolution.
 */
public class OfferBackend {

    /**
     * Impressions awaiting a batch send; BatchImpressionTask copies and clears this list while
     * synchronized on it.
     */
    public List<GWOfferData> pendingImpressions = new ArrayList<>(20);

    /**
     * allowApkRedirect lets a 2xx hop ending in .apk be returned. When returnFirstApkRedirect is
     * false, the method returns right after the first hop, giving the URL that the first response
     * pointed to.
     */
    public String resolveClickUrl(String defaultClickUrl, boolean allowApkRedirect, boolean returnFirstApkRedirect) throws IOException {
        String currentClickUrl = defaultClickUrl;
        URL actualUrl = null;
        int maxRedirects = 5;

        // follow all redirects
        for (int i = 0; i < maxRedirects; i++) {
            actualUrl = new URL(actualUrl, currentClickUrl);
            if (i > 0 && !returnFirstApkRedirect) {
                Logger2.debug(
                    "BackendCommunication",
                    String.format(
                        "Resolved our click uro to: '%s'",
                        actualUrl));
                return actualUrl.toString();
            }

            HttpURLConnection connection;
            URLConnection urlConnection = actualUrl.openConnection();
            if (urlConnection instanceof HttpURLConnection) {
                connection = (HttpURLConnection) urlConnection;
            } else {
                throw new MalformedURLException("Url is not http: " + currentClickUrl);
            }

            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            // Redirects are followed by hand so each hop's Location can be inspected.
            connection.setInstanceFollowRedirects(false);

            try {
                int responseCode = 0;

                Logger2.debug("BackendCommunication", String.format("Connecting to '%s'...", currentClickUrl));
                try {
                    connection.connect();

                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    // An Unknown protocol error still lets the status be read. Any other I/O
                    // failure counts as code 0, which the check below treats as a final answer.
                    if (e.getMessage() != null &&
                        e.getMessage().startsWith("Unknown protocol"))
                    {
                        responseCode = connection.getResponseCode();
                    } else {
                        Logger2.log("New Exception");
                        responseCode = 0;
                    }
                }

                if (responseCode >= 400) {
                    Logger2.log("New Exception");
                }

                String locationHeader = connection.getHeaderField("Location");

                Logger2.debug("BackendCommunication", "Next URL: " + locationHeader);
                // Without a Location header the current URL stays as the candidate result.
                if (!CommonUtilsKt.isNotBlank(locationHeader)) {
                    // no more redirects
                    Logger2.debug("BackendCommunication", String.format("No more redirection. Last URL: '%s'", currentClickUrl));
                } else {
                    currentClickUrl = locationHeader.trim();
                }

                // A URL carrying this marker aborts resolution with an IOException.
                if (currentClickUrl.contains("bee7stopdeeplinking")) {
                    throw new IOException("Redirecting canceled");
                }
                // if destination url is on google play, just pass it on
                try {
                    // Store links are returned as they stand, without resolving relative forms. A
                    // URL that cannot be parsed against the current one just skips the check.
                    if (currentClickUrl.startsWith("market://") ||
                            "play.google.com".equals(new URL(actualUrl, currentClickUrl).getHost()))
                    {
                        Logger2.debug("BackendCommunication", String.format("Got known redirect URL: '%s'", currentClickUrl));
                        return currentClickUrl;
                    }
                } catch (Exception ex) {
                    // throws on non 'new URL'-able stuff :-P
                }
                try {
                    if (currentClickUrl.startsWith("amzn://") ||
                        "www.amazon.com".equals(new URL(actualUrl, currentClickUrl).getHost()))
                    {
                      Logger2.debug("BackendCommunication", String.format("Got known redirect URL: '%s'", currentClickUrl));
                      return currentClickUrl;
                    }
                } catch (Exception e) {
                  // throws on non 'new URL'-able stuff :-P
                }

                // if destination url is not a redirect, return resolved url
                if (responseCode < 300) {
                    // A code below 300, or 0 after a failure, ends the chain with the absolute
                    // form of the current URL; 3xx codes loop again.
                    if (allowApkRedirect && currentClickUrl.endsWith(".apk")) {
                        Logger2.debug("BackendCommunication", String.format("Got known apk URL: '%s'", currentClickUrl));
                        return new URL(actualUrl, currentClickUrl).toString();
                    }

                    Logger2.debug("BackendCommunication", String.format("No more redirection for URL: '%s'", currentClickUrl));
                    try {
                        return new URL(actualUrl, currentClickUrl).toString();
                    } catch (MalformedURLException ex) {
                        throw ex;
                    }
                }
            } finally {
                connection.disconnect();
            }
        }
        Logger2.debug("BackendCommunication",
                String.format("Max redirects '%s' reached. Last URL: '%s'", maxRedirects, currentClickUrl));
        // After five hops the last Location seen is returned, resolved against the last URL
        // opened.
        return new URL(actualUrl, currentClickUrl).toString();
    }

    /**
     * A null array sends a GET to impUrl, as SingleImpressionTask does; otherwise the array is
     * posted as the request body. Any exception is logged and swallowed, so callers get no result.
     */
    public void sendImpressions(String impUrl, JSONArray impressions) {
        try {
            Logger2.debug("BackendCommunication", "Sending impressions to " + impUrl);
            StringBuilder buf = new StringBuilder();
            if (impressions != null) {
                CommonUtilsKt.sendHttpRequest(impUrl, impressions.toString(), HttpMethod.POST,
                        buf, null, null, true);
            } else {
                CommonUtilsKt.httpGet(impUrl);
            }
        } catch (Exception ex) {
            Logger2.error("BackendCommunication", "Failed to send impressions", ex);
        }
    }

}
