/*
 * Ties an animator to a view's window attachment: attaching the view starts the animator, and
 * detaching it cancels the animator.
 */
package f.e.h.a.news;

import android.animation.Animator;
import android.view.View;

public class AnimatorAttachListener implements View.OnAttachStateChangeListener {

	public final Animator animator;

	public AnimatorAttachListener(final Animator animator) {
		this.animator = animator;
	}

	@Override
	public void onViewDetachedFromWindow(final View v) {
		animator.cancel();
	}

	@Override
	public void onViewAttachedToWindow(final View v) {
		animator.start();
	}
}
