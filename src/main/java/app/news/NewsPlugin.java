/*
 * Connects the app's event bus and session to the three news kinds (auto, manual and interstitial)
 * and to a NewsViewListener that shows their state in the UI. The constructor subscribes to six
 * event ids. onEvent forwards readiness and pending flags to the listener, back presses to
 * handleBackPressed, and button-ready events to updateButton. Showing news takes two steps:
 * showSoftDialog creates the fullscreen dialog, then openNews inflates the pager into its window
 * and sets the CrossPromo scene; onNewsClosed removes the pager, restores the Gameplay scene and
 * notifies the listener. While active is false, grid and new-session callbacks only set pending
 * flags.
 */
package app.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixtenix.felis.core.session.Session;

import app.component.ServiceLocator;
import app.links.Logger2;
import app.news.auto.ZenmeViaCreativeFactory;
import app.news.auto.ZenmeViaManager;
import app.news.auto.ZenmeViaPageFactory;
import app.news.auto.ZenmeViaPlacement;
import app.news.auto.ZenmeViaSessionTracker;
import app.news.interstitial.InterstitialCreativeParser;
import app.news.interstitial.InterstitialDataParser;
import app.news.interstitial.InterstitialNewsManager;
import app.news.interstitial.InterstitialPlacement;
import app.news.interstitial.InterstitialPolicy;
import app.news.manual.ManualContext;
import app.news.manual.ManualCreative;
import app.news.manual.ManualCreativeParser;
import app.news.manual.ManualDataParser;
import app.news.manual.ManualNewsButtonHandler;
import app.news.manual.ManualNewsData;
import app.news.manual.ManualNewsManager;
import app.news.manual.ManualPlacement;
import app.news.manual.ManualPolicy;
import app.news.manual.PlacementPolicy;
import app.promo.events.PromoAppPauseEvent;
import app.promo.events.PromoAppSceneEvent;
import app.concurrent.Dispatchers;
import app.ui.SystemBarsController;
import app.ui.dialog.FlaggedDialog;
import app.utils.CommonUtilsKt;
import com.ixtenix.sabretooth.R;
import promo.image.cache.CachePool;
import promo.image.cache.HandlerRegistry;
import f.e.h.a.news.NewsPromoController;
import app.events.EventManager;
import app.events.IxbeNiaEventListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Entry point to news functionality.
 */
public class NewsPlugin implements IxbeNiaEventListener,
                                   NewsPreparerObserver,
                                   Session.Listener {

    private final static String TAG = "NewsPlugin";

    /**
     * Host activity, used to inflate the pager, own the soft dialog and handle clicks in
     * onNewsInteraction.
     */
    public Activity activity;
    /**
     * May be null; each call from this class reads it and checks it before calling.
     */
    public NewsViewListener newsListener;
    public ZenmeViaSessionTracker sessionTracker;
    public NewsGridDataProxy gridManager;

    /**
     * Auto news manager; its ready flag is forwarded on NEWS_READY, and its deferredNews is
     * replayed in onNewSession.
     */
    public ZenmeViaManager newsItem;
    /**
     * Manual news manager; its readiness and placement list are sent to the listener as JSON, and
     * ZenmeViaStarter opens it through openNews.
     */
    public ManualNewsManager placementNews;
    public InterstitialNewsManager interstitialManager;


    public HandlerRegistry handlerRegistry;

    public CachePool cachePool;

    public ZenmeViaCreativeFactory creativeFactory;

    public ZenmeViaPageFactory pageFactory;

    public ManualCreativeParser manualCreativeParser;

    public ManualDataParser manualDataParser;

    public InterstitialCreativeParser interstitialCreativeParser;

    public InterstitialDataParser interstitialDataParser;

    public NewsPromoController newsView;

    public View newsContainer;

    /**
     * The three overlays below each expose a shown flag that handleBackPressed checks, plus hide()
     * and a dialog field that onNewsClosed uses.
     */
    public NewsOverlay zenmeVia;

    public NewsToggleOverlay manualNews;

    public NewsPanel interstitialNews;

    /**
     * Starts false. It gates back-press handling, analytics events, grid reloads and the
     * deferred-news replay.
     */
    public boolean active;


    public ZenmeViaPlacement autoPlacement;
    public ManualPlacement manualPlacement;
    public InterstitialPlacement interstitialPlacement;

    /**
     * When null, updateButton returns at once. Its listener field is cast to ManualNewsManager
     * when impressions are recorded.
     */
    public ManualPolicy manualPolicy;
    public InterstitialPolicy interstitialPolicy;

    /**
     * The handler last pushed to the listener. It is compared by identity so that an unchanged
     * handler causes no UI update or impression.
     */
    public ManualNewsButtonHandler buttonHandler;

    /**
     * Set when onGridReady arrives while inactive, and cleared when a reload is actually
     * dispatched.
     */
    public boolean gridReadyPending;

    /**
     * Fullscreen dialog that hosts newsContainer. showSoftDialog creates it, openNews adds content
     * to it, and onNewsClosed dismisses it and sets it to null.
     */
    public Dialog softDialog;

    public NewsPlugin(Activity activity) {
        this.activity = activity;
        // active stays false until it is set from outside this class, so early grid and session
        // callbacks only set the pending flags.
        this.active = false;
        gridReadyPending = false;

        // back pressed, resume, pause, manual button ready, news ready, news pending
        EventManager.getInstance().addListener(-10, this);
        EventManager.getInstance().addListener(-1, this);
        EventManager.getInstance().addListener(-2, this);
        EventManager.getInstance().addListener(-26, this);
        EventManager.getInstance().addListener(-23, this);
        EventManager.getInstance().addListener(-24, this);

        // Makes onNewSession run when the session starts a new session.
        ServiceLocator.getSession().addListener(this);
    }

    @Override
    public void onEvent(int id, Object data) {
        switch (id) {
            case -1:
                Logger2.debug(TAG, "MAIN_ACTIVITY_ON_RESUME called");
                break;
            case -2:
                Logger2.debug(TAG, "MAIN_ACTIVITY_ON_PAUSE called");
                break;
            case -10:
                Logger2.debug(TAG, "MAIN_ACTIVITY_ON_BACK_PRESSED called");
                handleBackPressed();
                break;
            case -23:
                Logger2.debug(TAG, "NEWS_READY called");
                if(newsItem != null) {
                    boolean ready = newsItem.ready;
                    NewsViewListener listener = newsListener;
                    if(listener != null) {
                        listener.setNewsReady(ready);
                    }
                }
                if(placementNews != null) {
                    JSONObject object = new JSONObject();
                    try {
                        // The manual state reaches the listener as one JSON string, for example
                        // {"ready":true,"placements":[...]}. The placements key is present only
                        // when the current data has placement policies.
                        object.put("ready", placementNews.ready);
                        NewsContext news = placementNews.currentNews;
                        if(news != null && news.newsData != null) {
                            // The manual manager's current data is assumed to be ManualNewsData.
                            ManualNewsData newsData = (ManualNewsData) news.newsData;
                            if(newsData.placementPolicies != null) {
                                object.put("placements", newsData.toPlacementArray());
                            }
                        }
                    } catch (Exception e) {
                        // Whatever was put before the failure is still sent, so the listener can
                        // receive just {"ready":true}.
                        Logger2.error("NewsManager", "Failed to prepare placements string", e);
                    }
                    String placements = object.toString();
                    NewsViewListener listener = newsListener;
                    if(listener != null) {
                        listener.setManualNewsReadyForPlacements(placements);
                    }
                }

                break;
            case -26:
                Logger2.debug(TAG, "MANUAL_NEWS_BUTTON_READY called");
                // A null payload here clears the button, because force is false.
                updateButton(data, false);
                break;
            case -24:
                Logger2.debug(TAG, "NEWS_PENDING called");
                if(data != null) {
                    // The payload must be a Boolean; a null payload is ignored.
                    boolean isPending = ((Boolean) data).booleanValue();
                    NewsViewListener listener = newsListener;
                    if(listener != null) {
                        listener.onPendingChanged(isPending);
                    }
                }
                break;
        }
    }

    public void onActivityPause(boolean migration) {
        // If the host reports the news UI open, the whole controller is dismissed. Otherwise only
        // a video-mode item has its video stopped, and the page stays in place.
        if(newsView != null) {
            NewsInteractionHandler host = newsView.host;
            if(host != null) {
                Logger2.debugFormat("NewsInteraction", "News UI should close itself on pause: '%s'", host.newsOpen);
                if(host.newsOpen) {
                    newsView.dismiss();
                } else {
                    NewsContext newsItem = newsView.newsItem;
                    if(newsItem != null && newsItem.newsData.videoMode) {
                        newsView.currentItem.setVideoActive(false);
                    }
                }
            }
        }
        if(active) {
            // The migration flag is logged as 1 or 0, and only while active.
            ServiceLocator.getAnalytics().logEvent(new PromoAppPauseEvent(migration ? 1 : 0));
        }
    }

    public boolean handleBackPressed() {
        // Only the first shown overlay is closed, checked in the order manual, auto, interstitial.
        // The return value tells the caller whether the press was consumed; it is always false
        // while inactive.
        if(active) {
            if(manualNews != null && manualNews.shown) {
                Logger2.debug(TAG, "Back pressed handled by manual news");
                manualNews.close();
                return true;
            } else if(zenmeVia != null && zenmeVia.shown) {
                Logger2.debug(TAG, "Back pressed handled by auto news");
                zenmeVia.close();
                return true;
            } else if(interstitialNews != null && interstitialNews.shown) {
                Logger2.debug(TAG, "Back pressed handled by interstitial news");
                interstitialNews.close();
                return true;
            }
        }
        Logger2.debug(TAG, "Back pressed not handled");
        return false;
    }

    // promo placement specific

    public void updateButton(Object urlData, boolean force) {
        // Recomputes the manual news button and pushes it to the listener. A null urlData without
        // force clears the button; a forced call, such as from onNewsClosed, recomputes it even
        // without data.
        if(manualPolicy == null) {
            return;
        }
        if(urlData == null && !force) {
            buttonHandler = null;
            NewsViewListener listener = newsListener;
            if(listener != null) {
                listener.updateManualNewsButton(null);
            }
        } else {

            // check default
            NewsManager listener = manualPolicy.listener;
            NewsContext news = listener.currentNews;
            ManualNewsData currentData = (news == null) ? null : (ManualNewsData) news.newsData;
            // A placement list without DEFAULT hides the button but leaves buttonHandler as it
            // was. A missing list counts as allowing the default placement.
            if(currentData != null && currentData.placementPolicies != null) {
                List<PlacementPolicy> policies = currentData.placementPolicies;
                if(!policies.contains(PlacementPolicy.DEFAULT)) {
                    Logger2.debug(TAG, "Default placement not enabled");
                    NewsViewListener listener2 = newsListener;
                    if(listener2 != null) {
                        listener2.updateManualNewsButton(null);
                    }
                    return;
                }
            }


            ManualNewsButtonHandler handler = (news == null) ? null :
                    manualPolicy.findButtonForCreative(news);

            ManualContext impl = (ManualContext) news;
            // Before the creative has been opened at least once, a handler with an image request is
            // kept only after that request is done. Until then the button is cleared.
            if(news != null && impl.openCount <= 0 && handler != null && handler.imageRequest != null
                    && !handler.imageRequest.done) {
                handler = null;
            }

            // Repeated ready events that resolve to the same handler stop here, so the listener is
            // not called again and no second impression is reported.
            if(handler == buttonHandler) {
                Logger2.debug(TAG, "Same button handler");
                return;
            } else {
                this.buttonHandler = handler;
                Logger2.debug(TAG, "New button handler");
            }

            if(buttonHandler == null) {
                NewsViewListener listener2 = newsListener;
                if(listener2 != null) {
                    listener2.updateManualNewsButton(null);
                }
            } else {
                Logger2.debug(TAG, "New non-null button handler");

                // "default" is sent when the handler has no image request or no cached file;
                // otherwise the cached file path is sent.
                String urlOrDef = "default";
                if(buttonHandler.imageRequest == null ||
                        buttonHandler.imageRequest.getCache().filePath == null) {
                    // has no additional image, can go with default
                } else {
                    urlOrDef = buttonHandler.imageRequest.getCache().filePath;

                    // check if texture is decodeable
                    try {
                        // If the raw image data does not decode, the policy is told and "default"
                        // is shown instead. buttonHandler still keeps the new handler.
                        if (CommonUtilsKt.decodeBitmap(buttonHandler.imageRequest.data) == null) {
                            manualPolicy.onImageLoadFailed(news, buttonHandler);
                            if(newsListener != null) {
                                newsListener.updateManualNewsButton("default");
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // Thrown exceptions and Errors are only logged. The code then continues
                        // with the cached file path as the button image.
                        Logger2.error(TAG, "buttonTextureLoadFailed {0}", e);
                    } catch (Error e) {
                        Logger2.error(TAG, "buttonTextureLoadFailed {0}", e);
                    }
                }

                NewsViewListener listener2 = newsListener;
                if(listener2 != null) {
                    listener2.updateManualNewsButton(urlOrDef);

                    // report the button impression once per creative
                    ManualCreative creative = buttonHandler.creative;
                    // Impressions are sent only when the listener exists and the creative has a
                    // URL.
                    if(creative.buttonImpressionUrl != null) {
                        ManualNewsManager manager = (ManualNewsManager) manualPolicy.listener;
                        Set<String> impressions = manager.buttonImpressions;
                        boolean newImpression;
                        // Creative ids already reported are kept in a set stored in prefs, so each
                        // id is reported at most once. For example, showing creative "a" twice
                        // sends one request.
                        if(impressions != null && impressions.contains(creative.id)) {
                            newImpression = false;
                        } else {
                            if(manager.buttonImpressions == null) {
                                manager.buttonImpressions = new HashSet<>(5);
                            }
                            manager.buttonImpressions.add(buttonHandler.creative.id);
                            manager.prefs.edit().putStringSet("ManualNewsManager.ButtonImpressions",
                                    manager.buttonImpressions).apply();
                            newImpression = true;
                        }
                        if(newImpression) {
                            String impressionUrl = buttonHandler.creative.buttonImpressionUrl;
                            Logger2.debugFormat("NewsInteraction", "Making impression to BE with URL: '%s'", impressionUrl);
                            // The report runs on its own thread, so the network call stays off the
                            // caller's thread.
                            new Thread(new InteractionReportTask(manualPolicy, impressionUrl,
                                    "Error in impression response")).start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Tears down whichever news kind closed and returns the session to Gameplay. The listener is
     * notified last, after 250 ms when the manual policy is dirty and at once otherwise.
     */
    @Override
    public void onNewsClosed(final NewsManager news) {
        Logger2.debugFormat(TAG, "onNewsClosed, manual: '%s'", news);


        boolean delayed = false;
        if(news instanceof ManualNewsManager) {
            delayed = manualPolicy.dirty;
            manualNews.hide(); // stop showing in manual view
            // A forced recompute, because the closed manual news may have changed which button
            // handler applies.
            updateButton(null, true);
        } else if(news instanceof ZenmeViaManager) {
            zenmeVia.hide(); // stop showing auto news
        } else if(news instanceof InterstitialNewsManager) {
            interstitialNews.hide();
        }

        // The container is detached before the references are dropped, so a later openNews
        // inflates a fresh pager.
        if(newsContainer != null && newsContainer.getParent() != null) {

            ViewGroup parent = (ViewGroup) newsContainer.getParent();
            parent.removeView(newsContainer);
        }

        newsView = null;
        newsContainer = null;

        if(softDialog != null) {
            try {
                // Dismiss failures are only logged, so the cleanup below still runs.
                softDialog.dismiss();
            } catch (Exception e) {
                Logger2.error(TAG, "Failed to dismiss dialog", e);
            }
        }

        // All three overlays drop their dialog reference whichever type closed, so manualNews,
        // zenmeVia and interstitialNews must all be non-null here.
        manualNews.dialog = null;
        zenmeVia.dialog = null;
        interstitialNews.dialog = null;
        softDialog = null;

        ServiceLocator.getSession().setScene(Session.Scene.Gameplay);

        // delay
        if(delayed) {
            // new Handler() binds to the calling thread's looper, so this path must run on a
            // looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewsViewListener listener = newsListener;
                    if(listener != null) {
                        listener.onNewsClosed(news);
                    }
                }
            }, 250L);
        } else {
            NewsViewListener listener = newsListener;
            if(listener != null) {
                listener.onNewsClosed(news);
            }
        }
    }

    @Override
    public void onNewsInteraction(NewsInteractionHandler host, final NewsContext news,
            NewsHandler targetType) {
        // Clicks go to the handler that openNews was given, with the host activity passed as
        // context.
        host.handleClick(news, targetType, activity);
    }


    public void onGridOpened() {
        if(active) {
            ServiceLocator.getAnalytics().logEvent(new PromoAppSceneEvent());
        } else {
            // pendingCrossPromo is not read in this class.
            pendingCrossPromo = true;
        }
    }


    public void onGridReady() {
        if(active) {
            gridReadyPending = false;
            Logger2.debug(TAG, "onGridReady");
            // The reload runs on a background executor. The method reference binds gridManager
            // when the task is built, so gridManager must already be set.
            Dispatchers.background().execute(gridManager::reloadGrid);
        } else {
            Logger2.debug(TAG, "onGridReady pending");
            gridReadyPending = true;
        }
    }

    public boolean openNews(NewsManager news, NewsInteractionHandler handler) {
        boolean ok = false;
        // Returns false when news is null or not ready, or when building the page throws. The
        // scene is switched to CrossPromo only on success.
        if(news == null || !news.ready) {
            Logger2.debug(TAG, "Failed to open news, not ready");
        } else {
            try {
                Logger2.debug(TAG, "Start to open news");

                newsContainer = activity.getLayoutInflater().inflate(
                        R.layout.news_view_pager, null);
                newsView = new NewsPromoController(activity, this, newsContainer, handler);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);

                // Requires showSoftDialog to have created softDialog; if it has not, the exception
                // is caught and false is returned.
                softDialog.getWindow().addContentView(newsContainer, params);
                ServiceLocator.getSession().setScene(Session.Scene.CrossPromo);
                ok = true;

                Logger2.debug(TAG, "Done open news");
            } catch (Exception e) {
                Logger2.error(TAG, "Failed to open news", e);
            }
        }
        return ok;
    }


    public boolean showSoftDialog() {
        boolean ok = false;
        try {
            // An already showing dialog is reused, and the method still returns true.
            if(softDialog == null || !softDialog.isShowing()) {
                softDialog = new FlaggedDialog(activity,
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                    @Override
                    public void onBackPressed() {
                        // Back is sent to handleBackPressed, and the dialog is not cancelled by
                        // default.
                        handleBackPressed();
                    }

                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        super.onWindowFocusChanged(hasFocus);
                        // The system bars are hidden again each time the dialog regains focus,
                        // once it has an owner activity.
                        if(hasFocus && getOwnerActivity() != null) {
                            Window window = getWindow();
                            View decorView = window.getDecorView();
                            SystemBarsController.hideSystemBars(window, decorView);
                        }
                    }
                };
                softDialog.setContentView(R.layout.soft_view_placeholder);
                softDialog.setCancelable(false);
                softDialog.setOwnerActivity(activity);
                softDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The first Search key press is consumed, so it has no effect on the
                        // dialog.
                        if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                            return true;
                        }
                        return false;
                    }
                });
                // Transparent background, so only the inflated news container is visible.
                softDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                softDialog.show();


            }
            ok = true;
        } catch (Exception e) {
            Logger2.error(TAG, "Failed to open dialog", e);
            // A dialog that failed partway through is dismissed, and the method returns false.
            if(softDialog != null) {
                softDialog.dismiss();
            }
        }

        return ok;
    }

    @Override
    public void onNewSession() {
        // Nothing happens when the session id is 1.
        if (ServiceLocator.getSession().getSessionId() == 1) {
            return;
        }
        if (active) {
            ZenmeViaManager zenmeVia = newsItem;
            if (zenmeVia != null && zenmeVia.deferredNews != null) {
                // Deferred auto news is replayed as shown when active; otherwise pendingResume
                // records the new session.
                zenmeVia.onNewsShown(zenmeVia.deferredNews, null);
            }
        } else {
            pendingResume = true;
        }
    }

    public boolean pendingCrossPromo;
    public boolean pendingResume;
}
