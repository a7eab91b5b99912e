/*
 * Placeholder task that only logs a warning when run; the URL given is kept in a public field.
 */
package app.links;

public class WardrobeLinkFallback implements Runnable {
	public final String url;

	public WardrobeLinkFallback(final String url) {
		this.url = url;
	}

	@Override
	public void run() {
		Logger2.warn("JalnoRel", "No interface set to open link in wardrobe!");
	}
}
