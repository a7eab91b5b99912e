/*
 * Receives engine commands and ad callbacks and applies them to the single IxbeNiaManager built in
 * the constructor. ShowIxbeNia leads to openIxbeNia, which inflates the wall layout and fills the
 * manager's view fields. It then builds the tile list and adapter, navigates to the wall screen
 * and records counters, session and analytics. HideIxbeNia leads to the manager's close2. Ad
 * callbacks move the adLoading flag and write the native ad id into the manager's data, and each
 * write is followed by updateAvailability. When the activity or the manager is missing, opening
 * reports _NativeDialogCancelled to the engine.
 */
package com.ixtenix.engine.ixbenia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.SinkFunction;
import ixbenia.IxbeNiaBooleanIds;
import ixbenia.IxbeNiaCallbacks;
import app.ixbenia.IxbeNiaDrawableIds;
import ixbenia.IxbeNiaIds;
import ixbenia.IxbeNiaLayoutIds;
import ixbenia.IxbeNiaManager;
import ixbenia.IxbeNiaStringIds;
import ixbenia.NavArrowScrollListener;
import app.ixbenia.events.IxbeNiaOpenEvent;
import app.ixbenia.layout.GallerySnapper;
import app.ixbenia.layout.IxbeNiaAdapter;
import app.ixbenia.layout.ScrollImpressionListener;
import ixbenia.offer.TopPaddingDecoration;
import ixbenia.ui.dialog.NoInternetDialog;
import app.links.ImageCache;
import app.links.Logger2;
import app.display.obstructions.DisplayObstructionsHelper;
import app.resources.Destination;
import f.e.d.m.inventory.AdInventories;
import app.utils.CommonUtilsKt;
import app.component.ServiceLocator;
import app.errorreporting.ErrorReporter;
import app.modules.services.stats.counters.CounterKey;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWRewardData;
import com.ixtenix.ixbenia.data.GWVideoGalleryData;
import com.ixtenix.ixbenia.utils.TouchImageView;

import androidx.appcompat.content.res.AppCompatResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Bridges engine calls to IxbeNiaManager. Most entry points post their work to the UI thread,
 * because they touch views and the activity.
 */
public class IxbeNiaPlugin implements IxbeNiaCallbacks {
    /**
     * Set true by onAdRequested, and false by onAdFailed, onAdDismissed (and so onNativeAdClosed)
     * and onAdCleared; onAdReceived leaves it as it is.
     */
    public final AtomicBoolean adLoading = new AtomicBoolean();

    /**
     * Held weakly so the plugin does not keep the activity alive; openIxbeNia treats a cleared
     * reference like a missing manager and reports the dialog as cancelled.
     */
    public final WeakReference<Activity> activityRef;
    public final EngineMessenger messenger;
    public final IxbeNiaManager ixbeNiaManager;
    public final BillingBinding billing;
    public final AdInventories adBinding;

    public IxbeNiaPlugin(Activity activity, EngineMessenger messenger, EngineBinding binding, BillingBinding billing, AdInventories adBinding) {
        this.activityRef = new WeakReference<>(activity);
        this.messenger = messenger;
        this.billing = billing;
        this.adBinding = adBinding;

        // The manager starts with the activity present now and this plugin as its callbacks;
        // openIxbeNia later swaps in whichever activity the reference still holds.
        ixbeNiaManager = new IxbeNiaManager(activityRef.get(), this);
    }

    public void StartPublisher(String launchData) {
        ErrorReporter.leaveTaggedBreadcrumb("IxbeNiaPlugin", "StartPublisher");
        // Posts the work, so the launch data is applied on the UI thread after this call returns.
        ImageCache.runOnUiThread(() -> loadPublisher(launchData));
    }

    public void UpdateMinigames(String minigamesJsonObject) {
        ErrorReporter.leaveTaggedBreadcrumb("IxbeNiaPlugin", "UpdateMinigames");
        // Runs on the calling thread, and unlike loadPublisher it only replaces the minigames,
        // without recomputing availability or native ad state.
        ixbeNiaManager.updateMinigames(minigamesJsonObject);
    }

    public void ShowIxbeNia() {
        Logger2.debug("IxbeNiaPlugin", "debug IxbeNiaPlugin.ShowIxbeNia() called");
        ErrorReporter.leaveTaggedBreadcrumb("IxbeNiaPlugin", "ShowIxbeNia");
        ImageCache.runOnUiThread(this::openIxbeNia);
    }

    public void HideIxbeNia() {
        Logger2.debug("IxbeNiaPlugin", "debug IxbeNiaPlugin.HideIxbeNia() called");
        ErrorReporter.leaveTaggedBreadcrumb("IxbeNiaPlugin", "HideIxbeNia");
        ImageCache.runOnUiThread(this::refreshIxbeNia);
    }

    public void ToggleSfxSound(final boolean isEnabled) {
        ErrorReporter.leaveTaggedBreadcrumb("IxbeNiaPlugin", "ToggleSfxSound");
        ImageCache.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxbeNiaManager manager = ixbeNiaManager;
                if (manager != null) {
                    // Writes "soundEnabled" to the default preferences of the manager's current
                    // activity; commit writes them synchronously on the UI thread.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(manager.activity);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("soundEnabled", isEnabled);
                        editor.commit();
                    }
                }
            }
        });
    }


    public final void refreshIxbeNia() {
        // Closes the wall with close2(true); HideIxbeNia is the path that posts this to the UI
        // thread.
        ixbeNiaManager.close2(true);
    }

    public void hideAdBanner() {
        // Paid users are skipped, so their banner is never hidden here, matching the check in
        // showAdBanner.
        if (ixbeNiaManager != null && !billing.isPaidUser()) {
            adBinding.getBanner().hide();
        }
    }

    @Override
    public void loadPublisher(String launchData) {
        // Minigames go in first so that the availability and native ad state computed next include
        // them.
        ixbeNiaManager.updateMinigames(launchData);
        ixbeNiaManager.updateAvailability();
        ixbeNiaManager.updateNativeAdState();
    }

    @Override
    public Unit onAdFailed(String s, Boolean aBoolean) {
        // Both arguments are ignored; only the loading flag is cleared.
        adLoading.set(false);
        return null;
    }

    @Override
    public Unit onAdDismissed(String s) {
        adLoading.set(false);
        return null;
    }

    @Override
    public Unit onAdReceived(String adFilePath) {
        // Stores the file path as the native ad id; the loading flag stays set until a failure,
        // dismissal or clear.
        applyNativeAdId(adFilePath);
        return null;
    }

    @Override
    public Unit onAdRequested() {
        adLoading.set(true);
        // Replaces any previous id with an empty string while the new ad loads; clearNativeAd
        // writes null instead.
        setNativeAdId("");
        return null;
    }

    @Override
    public Unit onAdCleared() {
        adLoading.set(false);
        // Clears the stored native ad id, and clearNativeAd then recomputes availability.
        clearNativeAd();
        return null;
    }

    /**
     * Native ad callbacks given to the native inventory when a native unit is bound: a closed ad
     * ends the loading state like a dismissed one.
     */
    public Unit onNativeAdShown(String adUnitId, Boolean keepLoadingScreen) {
        Logger2.debug("IxbeNiaPlugin", "Native ad shown: " + adUnitId);
        return Unit.INSTANCE;
    }

    public Unit onNativeAdClicked(String adUnitId) {
        Logger2.debug("IxbeNiaPlugin", "Native ad clicked: " + adUnitId);
        return Unit.INSTANCE;
    }

    public Unit onNativeAdClosed(String adUnitId) {
        return onAdDismissed(adUnitId);
    }

    @Override
    public void refreshNativeAd(String filePath) {
        ixbeNiaManager.loadConfiguration(filePath, true);
    }

    @Override
    public void clearNativeAd() {
        IxbeNiaManager manager = ixbeNiaManager;
        // Null here, as opposed to the empty string written by onAdRequested; in both cases
        // availability is recomputed right after.
        manager.data.setNativeAdId(null);
        manager.updateAvailability();
    }

    @Override
    public void setNativeAdId(String filePath) {
        IxbeNiaManager manager = ixbeNiaManager;
        // Same two steps as applyNativeAdId: the id is stored, then updateAvailability runs.
        manager.data.setNativeAdId(filePath);
        manager.updateAvailability();
    }

    @Override
    public void applyNativeAdId(String filePath) {
        IxbeNiaManager manager = ixbeNiaManager;
        manager.data.setNativeAdId(filePath);
        manager.updateAvailability();
    }

    @Override
    public boolean closeIxbeNia() {
        // Only asks the engine to close. The wall itself is closed by HideIxbeNia.
        messenger.sendMessage("IxbeNiaPlugin", "CloseIxbeNia", "");
        return false;
    }

    @Override
    public void showDialog() {
        IxbeNiaManager manager = ixbeNiaManager;
        // The dialog is created once per manager and reused; it is shown only when not already
        // showing, so repeated calls do not stack dialogs. showAdBanner also reaches this method
        // through the banner's callback.
        if (manager.noInternetDialog == null) {
            manager.noInternetDialog = new NoInternetDialog(manager.activity);
        }
        if (!manager.noInternetDialog.isShowing()) {
            manager.noInternetDialog.show();
        }
    }

    public final void openIxbeNia() {
        // Runs on the UI thread through ShowIxbeNia. Each call inflates a fresh layout and rebinds
        // every view field of the manager, so views from an earlier showing are replaced, not
        // reused.
        Logger2.debug("IxbeNiaPlugin", "debug IxbeNiaPlugin.openIxbeNia() called");
        IxbeNiaManager wallManager = ixbeNiaManager;
        if (wallManager != null) {
            Activity activity = activityRef.get();
            if (activity == null) {
                // Same event as a missing manager at the end of this method, so the engine learns
                // the wall did not open.
                messenger.sendEvent("_NativeDialogCancelled", "");
                return;
            }
            Logger2.debug("IxbeNiaManager", "Show in dialog called");
            // the saved scroll offset is dropped unless it was marked to be restored
            if (!IxbeNiaManager.restoreScrollOffset) {
                wallManager.activity.getSharedPreferences("o7gw_listscrolloffset", 0).edit().clear().apply();
            }
            // The flag is one-shot: a mark applies to this opening only, and the next opening
            // clears the offsets again unless the flag is set anew.
            IxbeNiaManager.restoreScrollOffset = false;
            // A minigame opened from an earlier showing is over: back closes this one.
            IxbeNiaManager.minigameOpened = false;
            // The lookups, drawables and preferences below use this activity, not the one passed
            // when the manager was built.
            wallManager.activity = activity;
            // Inflated without a parent; the layout is kept as ixbeNiaContainer below for the
            // wall's screen to show.
            ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(activity)
                    .inflate(IxbeNiaLayoutIds.gw_main_view, null, false);
            layout.setId(IxbeNiaIds.constraint_ixbenia_main);
            wallManager.recyclerView = (RecyclerView) layout.findViewById(IxbeNiaIds.recyclerview_main);
            wallManager.closeButton = (TouchImageView) layout.findViewById(IxbeNiaIds.imageview_header_close);
            wallManager.topBar = (FrameLayout) layout.findViewById(IxbeNiaIds.linearlayout_notch_holder);
            wallManager.statusBarBackground = (ImageView) layout.findViewById(IxbeNiaIds.imageview_header_notch);
            wallManager.headerContainer = (FrameLayout) layout.findViewById(IxbeNiaIds.gw_banner_view);
            wallManager.headerContent = (ConstraintLayout) layout.findViewById(IxbeNiaIds.header_content_main);
            wallManager.titleView = (TextView) layout.findViewById(IxbeNiaIds.textview_header_title);
            wallManager.headerShadow = (ImageView) layout.findViewById(IxbeNiaIds.imageview_header_shadow);
            wallManager.recyclerView.setHasFixedSize(true);
            wallManager.closeButton.setImageDrawable(AppCompatResources.getDrawable(wallManager.activity, IxbeNiaDrawableIds.gw_btn_close));
            wallManager.headerContent.setBackground(AppCompatResources.getDrawable(wallManager.activity, IxbeNiaDrawableIds.gw_header_bg));

            // Tile order is apps, reward tile, video gallery tile, minigames, offers. For example,
            // 3 apps, reward on, gallery off, 2 minigames and no offers give 6 entries, with the
            // reward tile at index 3.
            ArrayList<GWBaseData> list = new ArrayList<>();
            // The app list is null when the apps failed to parse.
            if (wallManager.data.getGwAppDataList() != null) {
                list.addAll(wallManager.data.getGwAppDataList());
            }
            if (wallManager.bannerController.rewardEnabled) {
                // Placeholder tile: "reward" fills the id, app id and name, and setReward(true)
                // marks it.
                GWRewardData rewardData = new GWRewardData();
                rewardData.setId("reward");
                rewardData.setAppId("reward");
                rewardData.setName("reward");
                rewardData.setReward(true);
                list.add(rewardData);
            }
            if (wallManager.configuration.isShowVideoGallery()) {
                GWVideoGalleryData galleryData = new GWVideoGalleryData();
                galleryData.setId("videogallery");
                galleryData.setAppId("gw_videogallery");
                galleryData.setName(wallManager.activity.getResources().getString(IxbeNiaStringIds.gw_video_gallery_tile));
                galleryData.setVideoGallery(true);
                list.add(galleryData);
            }
            // Added without the null check that the app and offer lists get, so the minigame list
            // must not be null here.
            list.addAll(wallManager.data.getGwMiniGamesList());
            // The offer list is null when the offers failed to parse.
            if (wallManager.data.getGwOfferDataList() != null) {
                list.addAll(wallManager.data.getGwOfferDataList());
            }
            // IxbeNiaManager.host is cast to IxbeNiaPlugin just below, so it must be one whenever
            // the ad banner is enabled.
            wallManager.ixbeNiaView = new IxbeNiaAdapter(wallManager.activity, wallManager.configuration,
                    wallManager.data, IxbeNiaManager.host, wallManager.bannerController, list);
            wallManager.recyclerView.setAdapter(wallManager.ixbeNiaView);

            if (wallManager.configuration.isShowAdBanner()) {
                ((IxbeNiaPlugin) IxbeNiaManager.host).hideAdBanner();
                wallManager.topBar.setVisibility(0);
                wallManager.headerContainer.setVisibility(0);
                ((IxbeNiaPlugin) IxbeNiaManager.host).showAdBanner(wallManager.headerContainer);
            }
            if (wallManager.activity.getResources().getBoolean(IxbeNiaBooleanIds.rounded_header)) {
                wallManager.headerShadow.setVisibility(0);
            }
            if (wallManager.activity.getResources().getBoolean(IxbeNiaBooleanIds.header_text_center)) {
                // 1 is Gravity.CENTER_HORIZONTAL.
                wallManager.titleView.setGravity(1);
            }
            wallManager.titleView.setIncludeFontPadding(wallManager.activity.getResources().getBoolean(IxbeNiaBooleanIds.button_font_padding));

            LinearLayoutManager layoutManager;
            // The assignment stores the portrait check in verticalLayout. Portrait gives a
            // vertical list (orientation 1) with no arrows; landscape gives a horizontal one (0)
            // with snapping and arrow buttons.
            if (wallManager.verticalLayout = CommonUtilsKt.isPortrait(wallManager.activity)) {
                layoutManager = new LinearLayoutManager(wallManager.activity.getApplicationContext(), 1, false);
            } else {
                layoutManager = new LinearLayoutManager(wallManager.activity.getApplicationContext(), 0, false);
                wallManager.leftArrow = (AppCompatImageView) layout.findViewById(IxbeNiaIds.imageview_scroll_left);
                wallManager.rightArrow = (AppCompatImageView) layout.findViewById(IxbeNiaIds.imageview_scroll_right);
                new GallerySnapper().attachToRecyclerView(wallManager.recyclerView);
                wallManager.leftArrow.setImageDrawable(AppCompatResources.getDrawable(wallManager.activity, IxbeNiaDrawableIds.gw_scroll_left));
                wallManager.rightArrow.setImageDrawable(AppCompatResources.getDrawable(wallManager.activity, IxbeNiaDrawableIds.gw_scroll_right));
                wallManager.recyclerView.addOnScrollListener(new NavArrowScrollListener(wallManager));
                // The left arrow starts half transparent and disabled, while the right one stays
                // as inflated; clicks on both go to the manager.
                wallManager.leftArrow.setAlpha(0.5F);
                wallManager.leftArrow.setEnabled(false);
                wallManager.rightArrow.setOnClickListener(view -> wallManager.onNextClick(view));
                wallManager.leftArrow.setOnClickListener(view -> wallManager.onPrevClick(view));
            }
            wallManager.recyclerView.setLayoutManager(layoutManager);
            // The extra top padding equals the shadow drawable's minimum height and is added only
            // with a rounded header; getDrawable can return null, hence the check.
            if (wallManager.activity.getResources().getBoolean(IxbeNiaBooleanIds.rounded_header)
                    && wallManager.headerShadow.getDrawable() != null) {
                int minimumHeight = wallManager.headerShadow.getDrawable().getMinimumHeight();
                wallManager.recyclerView.addItemDecoration(new TopPaddingDecoration(minimumHeight));
            }
            // Added in both orientations, unlike the arrow listener, which exists only in
            // landscape.
            wallManager.recyclerView.addOnScrollListener(new ScrollImpressionListener(layoutManager, wallManager.configuration));
            wallManager.closeButton.setOnClickListener(view -> wallManager.onCloseClick(view));
            wallManager.ixbeNiaContainer = layout;
            // The wall's screen (IxbeNiaFragment) shows this container; close2 navigates back up from it.
            CommonUtilsKt.getActivityNavigation(activity).navigate(Destination.IxbeNiaDestination.INSTANCE, null);

            // Counted on every opening that gets this far.
            CommonUtilsKt.getCounterStore(activity).increment(CounterKey.GAME_WALL, 1);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("o7gw_minigames", 0);
            // A missing "isFreshLoad" counts as true. The value from getIxbeNiaSession plus one is
            // stored as "ixbeNiaSession", so 4 gives 5.
            if (sharedPreferences != null && sharedPreferences.getBoolean("isFreshLoad", true)) {
                int session = CommonUtilsKt.getIxbeNiaSession(activity) + 1;
                activity.getSharedPreferences("o7gw_minigames", 0).edit().putInt("ixbeNiaSession", session).apply();
            }
            // Registered on every opening, after all the view fields above are set.
            DisplayObstructionsHelper.addListener(wallManager.notchListener);
            // Scene and analytics come last, after navigation has been requested.
            ServiceLocator.getSession().setScene(Session.Scene.IxbeNia);
            ServiceLocator.getAnalytics().logEvent(new IxbeNiaOpenEvent());
        } else {
            messenger.sendEvent("_NativeDialogCancelled", "");
        }
    }

    public void showAdBanner(ViewGroup viewProvider) {
        if (ixbeNiaManager != null && !billing.isPaidUser()) {
            // Shown into the given group for non-paid users only; the third argument is a callback
            // that runs showDialog and returns null.
            adBinding.getBanner().show(viewProvider, SinkFunction.INSTANCE, () -> {
                showDialog();
                return null;
            });
        }
    }
}
