/*
 * As a Thread, sends the push subscribe request with DELETE to remove the backend registration;
 * only when PushHandler reports success does it log, dispatch event -901 and tell a pending engine
 * listener the subscription is off.
 */
package app.push;

import android.content.Context;

import app.engine.helper.EngineHelper;
import app.engine.helper.EngineSetupStep.Listener;
import app.events.EventManager;
import app.links.HttpMethod;
import app.links.ImageCache;
import app.links.Logger2;

public class PushUnregisterThread extends Thread {
	public final Context context;
	
	public PushUnregisterThread(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		// remove the push registration on the backend
		if (PushHandler.sendSubscribeRequest(context, null, HttpMethod.DELETE)) {
			Logger2.info("PushHandler", "Push successfully unregistered on backend");
			
			// dispatch the unregistered event
			ImageCache.submit(new Runnable() {
				@Override
				public void run() {
					// Dispatched from a Runnable handed to ImageCache.submit, not directly from
					// this thread.
					EventManager.getDispatcher().dispatch(-901, null);
				}
			});

			// When set, pendingPermission is cast to Listener and its owner's engine gets a false
			// subscription.
			Listener pendingPermission2 = (Listener) PushHandler.pendingPermission;
			if (pendingPermission2 != null) {
				EngineHelper.sendPushSubscription(pendingPermission2.owner.engine, false);
			}
		}
	}
}
