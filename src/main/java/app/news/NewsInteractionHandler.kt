/*
 * Reacts to news UI open, creative show, close and click. Each handler asks the NewsManager
 * listener whether the context is current, logs a promo analytics event carrying 1 or 0 for that
 * and the reporter's source, and returns the answer. Open and show start background work on the
 * context's preparer. Show also sends at most one impression per creative position, tracked in
 * impressionFlags, which open and close reset. The listener and reporter must be set before any
 * handle call, because every handle method dereferences both with !!.
 */
package app.news

import android.content.Context
import app.component.ServiceLocator
import app.links.ImageCache
import app.links.Logger2
import app.plugin.api.PluginCallback
import app.plugin.loader.PluginLoader
import app.promo.events.PromoCloseEvent
import app.promo.events.PromoCreativeShowEvent
import app.promo.events.PromoOpenEvent
import app.utils.checkArgument
import lib.common.StringUtils

open class NewsInteractionHandler() {

	@JvmField var listener:NewsManager? = null
	@JvmField var reporter: NewsEventReporter? = null
	@JvmField var newsOpen = false
	@JvmField var dirty = false
	@JvmField var pendingUrl: String? = null
	/**
	 * Bitmask of creative positions whose impression has been sent; bit n stands for position n.
	 */
	@JvmField var impressionFlags = 0
	@JvmField var timeoutMillis = 30_000
	@JvmField var lock = false
	@JvmField var active = false
	@JvmField var activeItem: NewsHandler? = null

	open fun passThrough(url: String?): String? = url

	open fun handleOpen(ctx: NewsContext): Boolean {
		Logger2.debug("NewsInteraction", "News UI opened")
		var isCurrent = listener!!.isCurrent(ctx)
		newsOpen = false
		impressionFlags = 0
		val eventReporter = reporter!!
		Logger2.debug("NewsEventReporter", "onNewsOpen: '%s' --- '%s'", ctx, isCurrent)
		// isCurrent is logged as 1 or 0, and the news data serialised to JSON is the event
		// payload.
		ServiceLocator.getAnalytics().logEvent(PromoOpenEvent(if (isCurrent) 1L else 0L, eventReporter.getReportSource(), ctx.newsData.toJson().toString()))
		// updateStrategy runs on a new thread, so isCurrent is returned without waiting for it.
		Thread {
			ctx.preparer.updateStrategy(true)
		}.start()
		return isCurrent
	}

	open fun handleShown(ctx: NewsContext, handler: NewsHandler): Boolean {
		Logger2.debug("NewsInteraction", "News UI shown handler: '%s'", handler)
		// The return value is discarded; the call is made only for its check that handler is among
		// the context's handlers.
		indexOfHandler(ctx, handler)
		var isCurrent = listener!!.isCurrent(ctx)
		// When no plugin is found, the plugin impression is skipped and the rest still runs.
		val plugin = PluginLoader.findPlugin(listener!!.context)
		plugin?.register(handler.data.id, object : PluginCallback {})
		newsOpen = false
		val eventReporter = reporter!!
		Logger2.debug("NewsEventReporter", "onCreativeShow: '%s' --- '%s' --- '%s'", ctx, handler, isCurrent)
		ServiceLocator.getAnalytics().logEvent(PromoCreativeShowEvent(if (isCurrent) 1L else 0L, eventReporter.getReportSource(), handler.data.toJson().toString()))
		Thread {
			ctx.preparer.tryPrepare(handler, true, true)
		}.start()
		// A null videoFile counts as not ready, giving "&cT=static".
		var urlParams = if (handler.videoFile?.isReady == true) {
			"&cT=video"
		} else {
			"&cT=static"
		}
		val creative = handler.data
		if (StringUtils.isNotEmpty(creative.impressionUrl)) {
			// Impression is reported once per creative position
			var flag = 1 shl creative.position
			if ((impressionFlags and flag) != flag) {
				var url = creative.impressionUrl + urlParams
				Logger2.debug("NewsInteraction", "Making impression to BE with URL: '%s'", url)
				// The flag is set as soon as the report thread starts, whether or not the request
				// later succeeds.
				Thread(InteractionReportTask(this, url, "Error in impression response")).start()
				impressionFlags = impressionFlags or flag
			}
		}
		return isCurrent
	}

	open fun handleClose(ctx: NewsContext): Boolean {
		Logger2.debug("NewsInteraction", "News UI close/back button clicked")
		var isCurrent = listener!!.isCurrent(ctx)
		newsOpen = false
		impressionFlags = 0
		val eventReporter = reporter!!
		Logger2.debug("NewsEventReporter", "onNewsClose: '%s' --- '%s'", ctx, isCurrent)
		ServiceLocator.getAnalytics().logEvent(PromoCloseEvent(if (isCurrent) 1L else 0L, eventReporter.getReportSource(), ctx.newsData.toJson().toString()))
		return isCurrent
	}

	open fun handleClick(ctx: NewsContext, handler: NewsHandler, appContext: Context): Boolean {
		Logger2.debug("NewsInteraction", "News UI was clicked inside from handler: '%s'", handler)
		indexOfHandler(ctx, handler)
		var isCurrent = listener!!.isCurrent(ctx)
		// Follows closeOnClick from the news data, unlike open, show and close, which clear it.
		newsOpen = ctx.newsData.closeOnClick
		reporter!!.onCreativeClick(ctx, handler, isCurrent)
		var urlParams = if (handler.videoFile?.isReady == true) {
			"&cT=video"
		} else {
			"&cT=static"
		}
		var toOpen = StringBuilder().append(handler.data.clickUrl).append(urlParams).toString()
		val toReport = handler.data.actionUrl
		// With an actionUrl, clickUrl plus the content type is reported in the background and the
		// user is sent to actionUrl. Without one, that same clickUrl string is opened directly and
		// nothing is reported.
		if (StringUtils.isNotEmpty(toReport)) {
			Logger2.debug("NewsInteraction", "Making click to BE with URL: '%s'", toOpen)
			Thread(InteractionReportTask(this, toOpen, "Error in click response")).start()
			Logger2.debug("NewsInteraction", "Opening URL: '%s'", toReport)
			ImageCache.openUrl(toReport, appContext)
		} else {
			Logger2.debug("NewsInteraction", "Opening URL: '%s'", toOpen)
			ImageCache.openUrl(toOpen, appContext)
		}
		return isCurrent
	}

	open fun indexOfHandler(ctx: NewsContext, handler: NewsHandler): Int {
		var idx = ctx.preparer.handlers.indexOf(handler)
		(idx != -1).checkArgument(String.format("Handler %s not found in context %s", handler, ctx))
		return idx
	}

	open fun getFirstHandler(ctx: NewsContext): NewsHandler {
		return ctx.preparer.handlers[0]
	}

}
