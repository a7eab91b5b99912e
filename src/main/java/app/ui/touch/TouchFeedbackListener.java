/*
 * Drives a pressed-tint touch effect and, on a completed tap, closes an interstitial. ACTION_DOWN
 * applies the ColorFilterEffect. Moving outside the view, a second pointer or ACTION_CANCEL clears
 * the effect and sets cancelled. An uncancelled ACTION_UP clears it, hides the owning
 * InterstitialViewHelper, queues a timing report and releases the web view. Because the code casts
 * itself to ColorFilterEffect and, on up, to InterstitialViewHelper.TouchListener, an instance
 * must be of those types to avoid a ClassCastException.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

import app.interstitial2.CloseCallbackRunnable;
import app.interstitial2.InterstitialViewHelper;
import app.interstitial2.InterstitialViewHelper.TouchListener;
import app.links.BackgroundQueue;
import app.utils.CommonUtilsKt;

public abstract class TouchFeedbackListener implements View.OnTouchListener {
	public boolean cancelled = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		
		boolean inside = true;
		
		float evX = event.getX();
		float evY = event.getY();
		int vw = v.getWidth();
		int vh = v.getHeight();
		
		// Bounds are half-open: a touch at x equal to the width counts as outside.
		if (evX < 0 || evY < 0 || evX >= vw || evY >= vh) {
			inside = false;
		}

		// ignore multiple pointers
		int pointerid = event.getPointerId(0);

		// Events whose first pointer is not id 0 pass through without touching the effect.
		if (pointerid != 0) {
			return inside;
		}
		
		// if pointer has moved out of bounds, then mark as touchcancelled
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				this.cancelled = false;

				ColorFilterEffect cast = (ColorFilterEffect) this;

				v.setPressed(true);

				if (cast.recursive) {
					cast.applyEffectRecursive(v);
				} else {
					cast.applyEffect(v);
				}
				
				// Returning true keeps the rest of the gesture coming to this view.
				return true;
			}

			case MotionEvent.ACTION_UP: {
				// A gesture already cancelled by leaving the view or by a second finger ends here
				// without closing anything.
				if (this.cancelled) {
					return true;
				}

				this.cancelled = true;

				TouchListener listener = (TouchListener) this;

				v.setPressed(false);

				if (listener.recursive) {
					listener.clearEffectRecursive(v);
				} else {
					listener.clearEffect(v);
				}

				InterstitialViewHelper helper = listener.owner;
				helper.hide();

				// report close, wait and load durations
				if (helper.closeUrl != null) {
					// Built before closeUrl is reset below. E.g. shownAt 5000, loadedAt 3000,
					// loadStartedAt 1000 and now 8000 give dtClose=3000, dtWait=2000 and
					// dtLoad=2000.
					String url = helper.closeUrl + "&dtClose=" + (System.currentTimeMillis() - listener.shownAt)
							+ "&dtWait=" + (listener.shownAt - helper.loadedAt)
							+ "&dtLoad=" + (helper.loadedAt - helper.loadStartedAt);

					BackgroundQueue queue = BackgroundQueue.getInstance();
					CloseCallbackRunnable callback = new CloseCallbackRunnable(listener, url);
					CommonUtilsKt.requireNonNull(callback, "runnable must not be null");
					queue.handler.post(callback);
				}

				helper.webView.destroy();
				helper.webView = null;
				helper.showing = false;
				helper.closeUrl = null;

				return true;
			}

			case MotionEvent.ACTION_MOVE: {
				// already cancelled
				if (this.cancelled) {
					return inside;
				}

				// process touchcancelled
				if (!inside) {
					// Only the first exit clears the effect; moving back inside does not reapply
					// it.
					this.cancelled = true;

					ColorFilterEffect cast = (ColorFilterEffect) this;

					v.setPressed(false);

					if (cast.recursive) {
						cast.clearEffectRecursive(v);
					} else {
						cast.clearEffect(v);
					}
				}
				
				return inside;
			}

			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_CANCEL: {
				this.cancelled = true;

				ColorFilterEffect cast = (ColorFilterEffect) this;

				v.setPressed(false);

				if (cast.recursive) {
					cast.clearEffectRecursive(v);
				} else {
					cast.clearEffect(v);
				}

				return true;
			}
		}
		
		return inside;
	}
}
