/*
 * Connects a news plugin to an engine. initNews builds and wires the plugin's auto, manual and
 * interstitial components once on the main thread. After that, the open methods show news and
 * pause the engine, and the plugin's callbacks come back to this class as its listener. Those
 * callbacks are turned into engine messages ("SetNewsClosed", "SetNewsReady", a cancel event), and
 * the engine is resumed on close or cancel. Every pause or resume happens only while engineBinding
 * reports interactive. Lifecycle callbacks forward pause state and restore video or swipe
 * position, and each emission of the config's locale data calls the plugin's onGridReady.
 */
package com.ixtenix.engine.promo

import android.app.Activity
import android.content.pm.PackageManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.links.Logger2 as Logger
import app.links.ImageCache.runOnMainThread
import app.component.ServiceLocator
import app.util.PackageManagerCompat
import app.errorreporting.ErrorReporter.leaveTaggedBreadcrumb
import f.e.d.m.inventory.AdInventories as InterventionsManager
import app.promo.LegacyPromoNewsManager
import app.news.ZenmeViaStarter
import app.news.InteractionReportTask
import app.lib.news.plugin.InterstitialNewsStarter
import app.lib.news.plugin.AutoNewsStarter
import app.news.NewsContext
import app.news.NewsGridDataProxy
import app.news.NewsHandler
import app.news.NewsInteractionHandler
import app.news.NewsManager
import app.news.NewsPlugin
import app.news.NewsPreparerObserver
import app.news.NewsViewListener
import app.lib.news.plugin.R
import app.news.auto.ZenmeViaCreativeFactory
import app.news.auto.ZenmeViaManager
import app.news.auto.ZenmeViaPageFactory
import app.news.auto.ZenmeViaPlacement
import app.news.auto.ZenmeViaSessionTracker
import promo.image.cache.CachePool
import promo.image.cache.HandlerRegistry
import app.promo.events.PromoAppMainEvent
import app.promo.events.PromoAppResumeEvent
import app.news.interstitial.InterstitialCreativeParser
import app.news.interstitial.InterstitialDataParser
import app.news.interstitial.InterstitialNewsManager
import app.news.interstitial.InterstitialPlacement
import app.news.interstitial.InterstitialPolicy
import app.news.manual.ManualCreativeParser
import app.news.manual.ManualDataParser
import app.news.manual.ManualNewsManager
import app.news.manual.ManualPlacement
import app.news.manual.ManualPolicy
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.core.config.Config
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the plugin's listener and as an activity lifecycle observer, so the same instance
 * receives both news callbacks and onStart, onResume and onPause.
 */
class PromoNewsManager(private val activity: Activity,
                       private val engineMessenger: EngineMessenger,
                       private val engineBinding: EngineBinding,
                       config: Config,
                       private val inventory: InterventionsManager) :
        LegacyPromoNewsManager, NewsPreparerObserver, NewsViewListener, DefaultLifecycleObserver {

    /**
     * Most of this plugin's component fields are assigned only in initNews, so the later `!!`
     * accesses rely on initNews having run first.
     */
    private val newsPlugin = NewsPlugin(activity)

    init {
        // observeForever needs no lifecycle owner, so onGridReady is called on each emission for
        // as long as this manager lives, including before initNews has wired the plugin.
        config.asLiveData {
            getLocale()
        }.observeForever {
            newsPlugin.onGridReady()
        }
    }

    /**
     * Sound state is accepted and ignored; nothing is forwarded to the plugin or the engine.
     */
    override fun setSoundEnabled(enabled: Boolean) {
    }

    override fun onNewsClosed(newsManager: NewsManager) {
        // True for manual and interstitial managers and false for any other manager, such as the
        // auto manager. For example, closing an InterstitialNewsManager sends "true", while
        // closing a ZenmeViaManager sends "false".
        val manual = newsManager is ManualNewsManager || newsManager is InterstitialNewsManager

        Logger.debug("PromoNewsManager", "onNewsClosed, manual: $manual")

        Logger.debugFormat("PromoNewsManager", "Set news closed: %s", manual)

        // Resuming here pairs with the pause done by the open methods, and it is skipped in the
        // same non-interactive case.
        if (engineBinding.isInteractive()) {
            engineBinding.resumeEngine()
        }

        engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsClosed", manual.toString())
    }

    override fun onNewsCanceled() {
        Logger.debug("PromoNewsManager", "Set news canceled")

        if (engineBinding.isInteractive())
            engineBinding.resumeEngine()

        // The cancel is sent as an event with an empty payload, not as a message to
        // "PromoNewsPlugin".
        engineMessenger.sendEvent("_NativeDialogCancelled", "")
    }

    override fun setNewsReady(ready: Boolean) {
        // `!= true` also covers a null interstitial. Readiness is therefore sent only when no
        // interstitial exists or it is unavailable; while one is available, no ready state is
        // reported at all.
        if (inventory.interstitial?.isAvailable() != true) {
            val msg = ready.toString()
            engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", msg)
        }
    }

    override fun onGridOpened() {
        newsPlugin.onGridOpened()
    }

    /**
     * Always false, and initNews copies this value into the auto manager's resetPrefsOnInit.
     */
    override fun isVisible(): Boolean {
        return false
    }

    override fun updateManualNewsButton(s: String?) {
        try {
            Logger.debugFormat("PromoNewsManager", "Update manual news button: %s", s)
            // A null image still produces a message, with payload {"img":""}, followed by
            // SetManualNewsReady "false". For example, s = "a.png" gives {"img":"a.png"} and
            // "true".
            val tmp = JSONObject()
            tmp.put("img", s ?: "")
            val data = tmp.toString()

            engineMessenger.sendMessage("PromoNewsPlugin", "UpdateManualNewsButton", data)

            val msg = if (s != null) "true" else "false"
            engineMessenger.sendMessage("PromoNewsPlugin", "SetManualNewsReady", msg)
        } catch (ex: JSONException) {
            Logger.error("PromoNewsManager", "Failed to update button data", ex)
        }

    }

    override fun onStart(owner: LifecycleOwner) {
        // active turns true only at the end of initNews, so no resume event is logged before the
        // plugin is wired.
        if (newsPlugin.active) {
            ServiceLocator.getAnalytics().logEvent(PromoAppResumeEvent())
        }
        newsPlugin.newsView?.run {
            newsItem?.run {
                // Video playback for the current item is switched back on when the activity
                // becomes visible again.
                if (newsData.videoMode) {
                    currentItem.setVideoActive(true)
                }
            }
            newsItem?.run {
                // Tapping an item while swiping is enabled moves the pager one page forward on the
                // next start, and tapped is cleared so later starts don't advance again. For
                // example, page 2 tapped becomes page 3.
                if (newsData.swipingEnabled && currentItem.tapped) {
                    viewPager.setCurrentItem(viewPager.currentItem + 1)
                    currentItem.tapped = false
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // onResume passes true and onPause passes false, and the plugin's handling of that flag is
        // what decides its paused state.
        newsPlugin.onActivityPause(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        newsPlugin.onActivityPause(false)
    }

    /**
     * Runs on the main thread in a fixed order: create components, wire them, create the starters,
     * check the app version, initialize the managers, set active, then replay deferred calls. Each
     * manager's initialize runs only after its references and the grid's gridReady flag are set.
     */
    override fun initNews() {
        runOnMainThread {
            leaveTaggedBreadcrumb("PromoNewsManager", "initNews")

            newsPlugin.run {
                // The listener is set first, because the auto wiring below reads isVisible through
                // newsListener.
                newsListener = this@PromoNewsManager

                Logger.debug("NewsPlugin", "init news started")

                gridManager = NewsGridDataProxy()
                newsItem = ZenmeViaManager()
                pageFactory = ZenmeViaPageFactory()
                creativeFactory = ZenmeViaCreativeFactory()
                sessionTracker = ZenmeViaSessionTracker()
                autoPlacement = ZenmeViaPlacement()
                placementNews = ManualNewsManager()
                manualDataParser = ManualDataParser()
                manualCreativeParser = ManualCreativeParser()
                manualPolicy = ManualPolicy()
                manualPlacement = ManualPlacement()
                interstitialManager = InterstitialNewsManager()
                interstitialDataParser = InterstitialDataParser()
                interstitialCreativeParser = InterstitialCreativeParser()
                interstitialPolicy = InterstitialPolicy()
                interstitialPlacement = InterstitialPlacement()
                cachePool = CachePool()
                handlerRegistry = HandlerRegistry()

                Logger.debug("NewsPlugin", "init news: objects created")

                // GRID
                gridManager!!.context = activity.applicationContext

                // AUTO
                newsItem!!.let {
                    // The auto manager gets the shared grid proxy and asset loader, with the page
                    // factory as parser and the auto placement as reporter.
                    it.gridProxy = gridManager!!
                    it.parser = pageFactory!!
                    it.reporter = autoPlacement!!
                    it.assetLoader = handlerRegistry!!
                    it.context = activity.applicationContext
                    newsListener?.run {
                        // Because isVisible always returns false here, resetPrefsOnInit is set to
                        // false.
                        it.resetPrefsOnInit = newsListener!!.isVisible()
                    }
                }
                pageFactory!!.let {
                    it.creativeFactory = creativeFactory!!
                }
                sessionTracker!!.let {
                    // The session tracker reports back to the auto manager and shares its
                    // reporter.
                    it.listener = newsItem!!
                    it.reporter = autoPlacement!!
                }
                autoPlacement!!.gridData = gridManager!!


                // MANUAL
                placementNews!!.let {
                    // The manual chain mirrors the auto chain, but with manual parser, policy and
                    // placement objects. All three chains share one grid proxy and one handler
                    // registry.
                    it.gridProxy = gridManager!!
                    it.parser = manualDataParser!!
                    it.reporter = manualPlacement!!
                    it.assetLoader = handlerRegistry!!
                    it.context = activity.applicationContext
                }
                manualDataParser!!.creativeFactory = manualCreativeParser!!
                manualPolicy!!.let {
                    it.listener = placementNews!!
                    it.reporter = manualPlacement!!
                }
                manualPlacement!!.gridData = gridManager!!

                // INTERSTITIAL
                interstitialManager!!.let {
                    // The interstitial chain is wired the same way, again using the shared grid
                    // proxy and asset loader.
                    it.gridProxy = gridManager!!
                    it.parser = interstitialDataParser!!
                    it.reporter = interstitialPlacement!!
                    it.assetLoader = handlerRegistry!!
                    it.context = activity.applicationContext
                }
                interstitialDataParser!!.creativeFactory = interstitialCreativeParser!!
                interstitialPolicy!!.let {
                    it.listener = interstitialManager!!
                    it.reporter = interstitialPlacement!!
                }
                interstitialPlacement!!.gridData = gridManager!!

                // HANDLERS
                handlerRegistry!!.cachePool = cachePool!!

                Logger.debug("NewsPlugin", "init news: properties set")

                // All three starters get the same plugin, activity and view pager id. In this
                // class, openManualNews and openManualNewsOnPlacement show through manualNews, and
                // openZenmeVia shows through zenmeVia.
                manualNews = ZenmeViaStarter(this,
                        activity,
                        R.id.news_view_pager)
                zenmeVia = AutoNewsStarter(this,
                        activity,
                        R.id.news_view_pager)
                interstitialNews = InterstitialNewsStarter(this,
                        activity,
                        R.id.news_view_pager)

                // The main event is logged once per initNews, before the managers are initialized.
                ServiceLocator.getAnalytics().logEvent(PromoAppMainEvent())

                gridManager!!.let { proxy ->
                    Logger.debug("NewsGridDataProxy", "init")
                    // Mode 0 opens the "prefs" file as private to the app.
                    proxy.prefs = proxy.context.getSharedPreferences("prefs", 0)
                    // -1 means no version has been stored yet.
                    val lastVersion = proxy.prefs.getInt("NewsGridDataProxy.App.LastVersion", -1)
                    // If the own package can't be found, the version falls back to 0.
                    val versionCode = try {
                        PackageManagerCompat.getPackageInfoCompat(proxy.context.packageManager,
                                proxy.context.packageName,
                                0).versionCode
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger.warnFormat("NewsGridDataProxy", "Package not found: %s", e)
                        0
                    }
                    // A newer app version invalidates the stored grid timestamp
                    val appUpdated: Boolean
                    // Stored 41 with current 42 removes the grid timestamp, stores 42 and sets
                    // appUpdated to true. On a first run (-1), the version is stored but
                    // appUpdated stays false. An equal or lower current version writes nothing.
                    if (lastVersion < versionCode) {
                        val editor = proxy.prefs.edit()
                        editor.remove("NewsGridDataProxy.Grid.LastTime")
                        editor.putInt("NewsGridDataProxy.App.LastVersion", versionCode)
                        editor.apply()
                        if (lastVersion != -1) {
                            Logger.infoFormat("NewsGridDataProxy",
                                    "App updated from version: '%d' to '%d'",
                                    lastVersion,
                                    versionCode)
                            appUpdated = true
                        } else {
                            appUpdated = false
                        }
                    } else {
                        appUpdated = false
                    }
                    // gridReady is true only after a real upgrade, and it is set before the
                    // managers initialize.
                    proxy.gridReady = appUpdated
                }
                newsItem!!.initialize()
                placementNews!!.initialize()
                interstitialManager!!.initialize()

                Logger.debug("NewsPlugin", "init news: objects initialized")

                // Set only after all three managers have initialized, so onStart's analytics check
                // sees a fully wired plugin.
                active = true

                // Calls that were deferred before init are replayed here. pendingResume and
                // pendingCrossPromo are cleared before replay so they run once, while
                // gridReadyPending is not cleared here.
                if (pendingResume) {
                    pendingResume = false
                    onNewSession()
                }

                if (gridReadyPending) {
                    onGridReady()
                }

                if (pendingCrossPromo) {
                    pendingCrossPromo = false
                    onGridOpened()
                }
            }
        }
    }

    override fun setManualNewsReadyForPlacements(placementData: String) {
        Logger.debugFormat("PromoNewsManager", "Set manual news ready for: %s", placementData)
        engineMessenger.sendMessage("PromoNewsPlugin",
                "SetManualNewsReadyForPlacements",
                placementData)
    }

    override fun openZenmeVia() {
        Logger.debug("PromoNewsManager", "openZenmeVia")
        runOnMainThread {
            leaveTaggedBreadcrumb("PromoNewsManager", "openZenmeVia")
            // shown becomes true only when the auto news is ready and the soft dialog opens.
            var shown = false

            newsPlugin.run {
                Logger.debug("NewsPlugin", "openZenmeVia")
                if (newsItem?.ready == true) {
                    if (showSoftDialog()) {
                        zenmeVia!!.let {
                            it.dialog = softDialog
                            it.show()
                        }
                        shown = true
                        newsListener?.run {
                            // The listener here is this manager, so this sends SetNewsReady
                            // "false", unless an interstitial is available.
                            newsListener!!.setNewsReady(false)
                        }
                    } else {
                        newsListener?.run {
                            // Reports a close with manual "false" and then the cancel event; each
                            // of these resumes the engine when it is interactive.
                            newsListener!!.onNewsClosed(newsItem!!)
                            newsListener!!.onNewsCanceled()
                        }
                    }
                } else {
                    newsListener?.run {
                        // newsListener is assigned in initNews together with newsItem, so this
                        // guard also keeps the `!!` from running before init.
                        newsListener!!.onNewsClosed(newsItem!!)
                        newsListener!!.onNewsCanceled()
                    }
                }
            }
            // This runs only when auto news was shown, not in the branches that just reported
            // close and cancel.
            if (shown && engineBinding.isInteractive()) {
                engineBinding.pauseEngine()
            }
        }
    }

    override fun openManualNews() {
        runOnMainThread {
            leaveTaggedBreadcrumb("PromoNewsManager", "openManualNews")

            newsPlugin.run {
                Logger.debug("NewsPlugin", "openManualNews")
                if (placementNews?.ready == true) {
                    // The click is reported only when both the manual policy and the button
                    // creative's click URL exist.
                    val data = manualPolicy
                    val clickUrl = buttonHandler?.creative?.buttonClickUrl

                    if (data != null && clickUrl != null) {
                        Logger.debugFormat("NewsInteraction", "Making click to BE with URL: '%s'", clickUrl)
                        val task = InteractionReportTask(
                                data,
                                clickUrl,
                                "Error in click response")
                        // The report runs on its own thread, so the main thread is not blocked
                        // while the dialog opens.
                        Thread(task).start()
                    }

                    if (showSoftDialog()) {
                        manualNews!!.let {
                            it.dialog = softDialog
                            it.show()
                        }
                    } else {
                        newsListener?.run {
                            // Closing a ManualNewsManager sends manual "true".
                            newsListener!!.onNewsClosed(placementNews!!)
                            newsListener!!.onNewsCanceled()
                        }
                    }
                } else {
                    newsListener?.run {
                        newsListener!!.onNewsClosed(placementNews!!)
                        newsListener!!.onNewsCanceled()
                    }
                }
            }

            // Unlike openZenmeVia, this pause does not depend on whether the news was shown.
            if (engineBinding.isInteractive()) {
                engineBinding.pauseEngine()
            }
        }
    }

    override fun openManualNewsOnPlacement(placement: String) {
        Logger.debugFormat("PromoNewsManager", "openManualNewsOnPlacement %s", placement)
        runOnMainThread {
            leaveTaggedBreadcrumb("PromoNewsManager", "openManualNewsOnPlacement")

            newsPlugin.run {
                Logger.debugFormat("NewsPlugin", "openManualNewsOnPlacement '%s'", placement)
                if (placementNews?.ready == true) {
                    // Unlike openManualNews, this path does not check that the soft dialog opened
                    // and reports no click. The placement id and the soft dialog, which openNews
                    // adds the news to, must be set before show() is called.
                    manualNews!!.run {
                        visible = true
                        label = placement
                        showSoftDialog()
                        show()
                    }
                } else {
                    newsListener?.run {
                        // The same close and cancel path as openManualNews runs when the manual
                        // news is not ready.
                        newsListener!!.onNewsClosed(placementNews!!)
                        newsListener!!.onNewsCanceled()
                    }
                }
            }

            // As in openManualNews, the pause happens whether or not the news was shown.
            if (engineBinding.isInteractive()) {
                engineBinding.pauseEngine()
            }
        }
    }

    override fun onNewsInteraction(interaction: NewsInteractionHandler,
                                   newsContext: NewsContext,
                                   handler: NewsHandler) {
        // Click handling is delegated to the interaction handler, which receives the activity as
        // well.
        interaction.handleClick(newsContext, handler, activity)
    }

    override fun onBackPressed() {
        runOnMainThread {
            leaveTaggedBreadcrumb("PromoNewsManager", "onBackPressed")

            // Back presses are posted to the main thread, so they run in order with the open and
            // init calls.
            newsPlugin.handleBackPressed()
        }
    }

    companion object
}
