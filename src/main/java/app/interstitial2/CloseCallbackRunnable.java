/*
 * Sends an HTTP GET to a close-button callback URL and logs whether it succeeded. It always
 * disconnects any opened connection in finally.
 */
package app.interstitial2;

import app.links.ConnectionHolder;
import app.links.Logger2;

import static app.utils.CommonUtilsKt.httpGet;

public class CloseCallbackRunnable implements Runnable {
    public final String url;

    public CloseCallbackRunnable( Object context, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // The local starts as null, so finally disconnects only when httpGet actually returned a
        // connection.
        ConnectionHolder url = null;
        try {
            url = httpGet(this.url);
            Logger2.logInfo("O7InterstitialViewHelper", "Close button callback success: %s", this.url);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logWarning("O7InterstitialViewHelper", "Close button callback failed!");
        } finally {
            if (url != null) {
                url.disconnect();
            }
        }
    }
}
