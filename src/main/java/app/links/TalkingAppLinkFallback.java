/*
 * Placeholder task that only logs a warning when run; the URL given is kept in a public field.
 */
package app.links;

public class TalkingAppLinkFallback implements Runnable {
	public final String url;

	public TalkingAppLinkFallback(final String url) {
		this.url = url;
	}

	@Override
	public void run() {
		Logger2.warn("JalnoRel", "No interface set to open talking app link!");
	}
}
