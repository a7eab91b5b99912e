/*
 * Stores the owner image's current width and, when the target is the pager's primary item, has the
 * pager holder reapply its state. Posted by CreativeLoader and showFallbackImage.
 */
package f.e.h.a.news;

import app.news.ui.pager.NewsPagerAdapter;

public class WidthUpdater implements Runnable {

	public final PromoNewsView owner;
	public final PromoNewsView target;

	public WidthUpdater(final PromoNewsView owner, final PromoNewsView target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void run() {
		owner.imageWidth = owner.image.getWidth();
		if (owner.host != null) {
			final NewsPagerAdapter pagerAdapter = (NewsPagerAdapter) owner.host;
			if (target == pagerAdapter.primaryItem && target != null && pagerAdapter.holder != null) {
				pagerAdapter.holder.applyState(target);
			}
		}
	}
}
