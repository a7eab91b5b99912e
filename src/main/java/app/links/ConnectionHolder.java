/*
 * Bundles an HTTP connection with its response code, message and streams.
 */
package app.links;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class ConnectionHolder {
	public HttpURLConnection connection;
	public int responseCode;
	public String responseMessage;
	public InputStream inputStream;
	public InputStream errorStream;

	/**
	 * Safe to call repeatedly: the reference is cleared after the first disconnect.
	 */
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
