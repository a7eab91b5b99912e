/*
 * Provides one shared handler whose posted work runs on a background-priority thread named
 * "QueueHandler".
 */
package app.links;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class BackgroundQueue {
	public final Handler handler;
	public static BackgroundQueue instance;

	/**
	 * Synchronized so concurrent first calls create just one instance and one thread.
	 */
	public synchronized static BackgroundQueue getInstance() {
		if(instance == null) {
			instance = new BackgroundQueue();
		}
		return instance;
	}

	public BackgroundQueue() {
		final HandlerThread queueThread = new HandlerThread("QueueHandler", Process.THREAD_PRIORITY_BACKGROUND);
		queueThread.start();
		// getLooper waits until the started thread has prepared its looper, so the handler is
		// never built without one.
		final Looper looper = queueThread.getLooper();
		this.handler = new Handler(looper);
	}
}
