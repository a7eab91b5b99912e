/*
 * Holds the game wall's data and configuration for an activity and reacts to events around its
 * overlay. The constructor builds empty initial state, starts a background parse of the raw
 * configuration through IxbeNiaConfigParser and registers with the event dispatcher.
 * onConfigParsed later swaps in the result, forwards it to bannerController, reports availability
 * to the plugin and may start a native ad load. Showing is tracked only through ixbeNiaContainer,
 * which close2 clears. The static instance and host fields let the static openMinigame reach the
 * newest manager, and every method call on host casts it to IxbeNiaPlugin.
 */
package ixbenia;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.component.ServiceLocator;
import app.concurrent.Dispatchers;
import app.display.obstructions.DisplayObstructionsHelper;
import app.display.obstructions.DisplaySafeArea;
import app.env.ConfigCompat;
import app.errorreporting.ErrorReporter;
import app.events.EventManager;
import app.events.IxbeNiaEventListener;
import app.links.Logger2;
import app.utils.CommonUtilsKt;

import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.ixbenia.configuration.GWConfiguration;
import com.ixtenix.ixbenia.configuration.UnitConfiguration;
import com.ixtenix.ixbenia.configuration.VideoConfiguration;
import com.ixtenix.ixbenia.data.GWData;
import com.ixtenix.ixbenia.data.GWMiniGame;
import com.ixtenix.ixbenia.data.GWMiniGameRewardData;
import com.ixtenix.ixbenia.utils.TouchImageView;

import com.google.android.exoplayer2.ExoPlayer;

import app.layout.config.LayoutConfigMarker;
import app.util.marker.UtilityMarker;
import app.ixbenia.events.IxbeNiaCloseEvent;
import app.ixbenia.events.IxbeNiaOpenEvent;
import app.ixbenia.layout.IxbeNiaAdapter;
import app.ixbenia.layout.holder.VideoViewHolder;
import ixbenia.offer.SoundPlayer;
import ixbenia.reward.RewardController;
import ixbenia.ui.dialog.NoInternetDialog;
import ixbenia.ui.dialog.SpinnerDialog;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the Game Wall overlay:
 * - Parses the game wall configuration and minigames data
 * - Handles its lifecycle events, navigation arrows and close button
 */
public class IxbeNiaManager implements IxbeNiaEventListener {

    /**
     * Static, so each new manager overwrites it. The static openMinigame casts it to
     * IxbeNiaPlugin.
     */
    public static IxbeNiaCallbacks host;


    public Activity activity;
    public IxbeNiaAdapter ixbeNiaView;

    public ConstraintLayout rootLayout;
    public FrameLayout headerContainer;
    public RecyclerView recyclerView;

    public ImageView statusBarBackground;
    public FrameLayout topBar;
    public TextView titleView;
    public ImageView headerIcon;
    public ConstraintLayout headerContent;
    public ImageView headerShadow;
    /**
     * Set by the plugin when it opens the wall: true for the portrait (vertical) list.
     */
    public boolean verticalLayout;
    /**
     * The arrows and close button get safe-area margins in applySafeArea; the arrows get their
     * enabled state from NavArrowScrollListener.
     */
    public AppCompatImageView leftArrow;
    public AppCompatImageView rightArrow;
    public TouchImageView closeButton;


    /**
     * Set to the most recently constructed manager. The static openMinigame works on it, so a
     * manager must exist before that is called.
     */
    public static IxbeNiaManager instance;
    /**
     * Replaced by onConfigParsed and updateMinigames. loadConfiguration hands the current object
     * to the parser, which may fill it in place.
     */
    public GWData data;
    public GWConfiguration configuration;
    public RewardController bannerController;
    /**
     * Non-null only while the spinner shown by openMinigame is up; close2 dismisses it and sets it
     * back to null.
     */
    public SpinnerDialog loadingDialog;
    public NoInternetDialog noInternetDialog;
    public static boolean minigameOpened = false;
    /**
     * When false, the next opening clears the saved list scroll offset; it applies to one opening.
     */
    public static boolean restoreScrollOffset = false;

    public IxbeNiaConfigParser parser;

    /**
     * close2 removes its children, hides it and drops the reference, which is what makes isShowing
     * false.
     */
    public ConstraintLayout ixbeNiaContainer;
    /**
     * Cached result of data.isDataAvailable from the last updateAvailability call, also sent to
     * the plugin as a string.
     */
    public boolean available;
    /**
     * Not assigned by this class, so it stays false unless set from outside. loadConfiguration
     * passes it to the parser, and applySafeArea skips the arrow and close-button margins when it
     * is true.
     */
    public boolean isTablet;

    /**
     * Order matters: configuration and data must exist before loadConfiguration, which captures
     * this.data and isTablet for the background parse. The first updateAvailability and
     * updateNativeAdState run right away on the initial values, and onConfigParsed repeats both
     * when the parse completes.
     */
    public IxbeNiaManager(Activity activity, IxbeNiaCallbacks host) {
        this.activity = activity;
        this.host = host;
        instance = this;

        bannerController = new RewardController(activity.getApplicationContext(), host);
        parser = new IxbeNiaConfigParser(new UtilityMarker(), new LayoutConfigMarker());
        available = false;
        configuration = new GWConfiguration(activity.getResources().getBoolean(IxbeNiaBooleanIds.is_portrait));
        data = new GWData();
        boolean refreshOffers = false;
        loadConfiguration(ConfigCompat.getRawData(), refreshOffers);
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        // The pool's sample ID is stored on the shared SoundPlayer so the playSound call in
        // onCloseClick can use it later.
        soundPlayer.soundId = soundPlayer.soundPool.load(activity, IxbeNiaRawIds.gw_sound_close, 1);

        // Registers for the four event IDs handled in onEvent; without a dispatcher none are
        // registered here.
        if (EventManager.getDispatcher() != null) {
            EventManager.getDispatcher().register(-1, this);
            EventManager.getDispatcher().register(-7, this);
            EventManager.getDispatcher().register(-2, this);
            EventManager.getDispatcher().register(-6, this);
        }
        updateAvailability();

        updateNativeAdState();
    }

    /**
     * Needs a constructed manager and an IxbeNiaPlugin host, because instance and the casts are
     * used without checks. It shows a spinner only if none is up, sends the minigame ID to the
     * plugin, then closes the wall with navigation.
     */
    public static void openMinigame(String id) {
        minigameOpened = true;
        if (instance.loadingDialog == null) {
            instance.loadingDialog = new SpinnerDialog(instance.activity);
            instance.loadingDialog.show();
        }
        ((IxbeNiaPlugin) host).hideAdBanner();
        ((IxbeNiaPlugin) host).messenger.sendMessage("IxbeNiaPlugin", "OpenMinigame", id);
        ServiceLocator.getAnalytics().logEvent(new IxbeNiaCloseEvent("minigame"));

        instance.close2(true);
    }

    /**
     * String.valueOf sends "true" or "false" as the message payload; nothing is sent while host is
     * null.
     */
    public final void updateAvailability() {
        available = data.isDataAvailable();
        if (host != null) {
            ((IxbeNiaPlugin) host).messenger.sendMessage("IxbeNiaPlugin", "IxbeNiaAvailable", String.valueOf(available));
        }
    }

    @Override
    public void onEvent(int id, Object data) {
        // Cases -7 and -2 pause video and log a close only while showing. Case -1 always refreshes
        // item state and restores the banner only while showing. Case -6 stops and releases the
        // players whether or not the wall is showing.
        switch (id) {
            case -7:
            case -2: {
                if (isShowing()) {
                    if (ixbeNiaView != null) {
                        VideoViewHolder videoViewHolder = ixbeNiaView.videoViewHolder;
                        if (videoViewHolder != null) {
                            ExoPlayer player = videoViewHolder.player;
                            if (player != null) {
                                // The player is only paused here; unlike case -6 and close2, it is
                                // not released.
                                player.setPlayWhenReady(false);
                                videoViewHolder.player.pause();
                            }
                        }
                    }
                    ServiceLocator.getAnalytics().logEvent(new IxbeNiaCloseEvent("pause"));
                }
                break;
            }
            case -1: {
                ErrorReporter.leaveTaggedBreadcrumb("IxbeNiaManager", "onResume");
                // Item state is rechecked even when the wall is hidden, so the data is current at
                // the next opening.
                if (this.data != null) {
                    this.data.checkItemsState(activity);
                    this.data.syncOffersAndApps();
                }
                if (!isShowing()) break;
                ServiceLocator.getAnalytics().logEvent(new IxbeNiaOpenEvent());

                // The banner is shown again only when headerContainer is set and the
                // configuration's "sAb" flag enabled it.
                if (headerContainer != null && configuration.isShowAdBanner()) {
                    headerContainer.setVisibility(View.VISIBLE);
                    ((IxbeNiaPlugin) host).showAdBanner(headerContainer);
                }
                break;
            }
            case -6: {
                if (ixbeNiaView != null) {
                    VideoViewHolder videoViewHolder = ixbeNiaView.videoViewHolder;
                    if (videoViewHolder != null) {
                        ExoPlayer player = videoViewHolder.player;
                        if (player != null) {
                            // Stop comes before release; a released ExoPlayer can't be used again,
                            // so a new player is needed before video plays.
                            player.stop();
                            videoViewHolder.player.release();
                        }
                        ixbeNiaView.player.release();
                    }
                }
                break;
            }
        }
    }


    /**
     * Assumes the list uses a LinearLayoutManager. Returns RecyclerView.NO_POSITION, which is -1,
     * when no item is visible.
     */
    public final int getFirstVisiblePosition() {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }


    /**
     * Kept as a field so close2 can pass the very same listener object to removeListener; a fresh
     * method reference there would be a different object.
     */
    public DisplayObstructionsHelper.Listener notchListener = this::applySafeArea;

    /**
     * Pushes the header below the top inset and sizes the status-bar strip to that inset in the
     * notch colour. On phones only, both arrows get the side insets plus the default margin: left
     * 0, right 80 and a 16 px margin give margins of 16 and 96. The close button moves down and in
     * by the top and right insets plus its own margin.
     */
    public final void applySafeArea(DisplaySafeArea safeArea) {
        topBar.setVisibility(View.VISIBLE);
        statusBarBackground.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams headerContainerParams =
                (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
        headerContainerParams.setMargins(0, safeArea.top, 0, 0);
        headerContainer.setLayoutParams(headerContainerParams);
        // The image is cleared so only the background colour shows in the strip.
        statusBarBackground.setImageDrawable(null);
        statusBarBackground.getLayoutParams().height = safeArea.top;
        statusBarBackground.setBackgroundColor(
                activity.getResources().getColor(IxbeNiaColorIds.gw_header_notch_color));

        if (!isTablet) {
            int extraMargin =
                    activity.getResources().getDimensionPixelSize(IxbeNiaDimenIds.gw_view_default_margin);
            int extraTopMargin =
                    activity
                            .getResources()
                            .getDimensionPixelSize(IxbeNiaDimenIds.gw_header_icon_close_margin_end);

            ViewGroup.MarginLayoutParams leftArrowParams =
                    (ConstraintLayout.LayoutParams) leftArrow.getLayoutParams();
            leftArrowParams.setMargins(
                    safeArea.left + extraMargin, 0, safeArea.right + extraMargin, 0);
            leftArrow.setLayoutParams(leftArrowParams);

            ViewGroup.MarginLayoutParams rightArrowParams =
                    (ConstraintLayout.LayoutParams) rightArrow.getLayoutParams();
            rightArrowParams.setMargins(
                    safeArea.left + extraMargin, 0, safeArea.right + extraMargin, 0);
            rightArrow.setLayoutParams(rightArrowParams);

            ViewGroup.MarginLayoutParams closeBtnParams =
                    (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
            closeBtnParams.setMargins(0, safeArea.top + extraTopMargin, safeArea.right + extraTopMargin, 0);
            closeButton.setLayoutParams(closeBtnParams);
        }
    }

    /**
     * When the wall isn't showing, only the spinner dismissal, optional navigation, listener
     * removal, close message and scene change take effect.
     */
    public void close2(boolean useNavigation) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Must be read before ixbeNiaContainer is nulled below, because isShowing depends on that
        // field.
        boolean wasShowing = isShowing();

        if (useNavigation) {
            CommonUtilsKt.getActivityNavigation(activity).navigateUp();
        }

        if (ixbeNiaContainer != null) {
            ixbeNiaContainer.removeAllViews();
            ixbeNiaContainer.setVisibility(View.GONE);
            ixbeNiaContainer = null;
        }

        // Only closing a showing wall closes the native ad and releases the video players.
        // updateNativeAdState then starts a new native ad load if a video unit asks for one.
        if (wasShowing) {
            ((IxbeNiaPlugin) host).adBinding.getNativeAd().close();
            if (ixbeNiaView != null) {
                VideoViewHolder videoViewHolder = ixbeNiaView.videoViewHolder;
                if (videoViewHolder != null) {
                    ExoPlayer player = videoViewHolder.player;
                    if (player != null) {
                        player.stop();
                        videoViewHolder.player.release();
                    }
                    ixbeNiaView.player.release();
                }
            }
            updateNativeAdState();
        }

        DisplayObstructionsHelper.removeListener(notchListener);

        ((IxbeNiaPlugin) host).messenger.sendMessage("IxbeNiaPlugin", "OnIxbeNiaClose", "");

        // The session scene is reset to Gameplay on every close, showing or not.
        ServiceLocator.getSession().setScene(Session.Scene.Gameplay);
    }


    /**
     * Showing is defined solely by ixbeNiaContainer being non-null.
     */
    public boolean isShowing() {
        return ixbeNiaContainer != null;
    }

    public void onNextClick(View view) {
        // Moves one item from the first visible one, e.g. from 3 to 4; onPrevClick does the
        // reverse. NavArrowScrollListener disables each arrow at its end of the list.
        recyclerView.smoothScrollToPosition(getFirstVisiblePosition() + 1);
    }

    public void onPrevClick(View view) {
        recyclerView.smoothScrollToPosition(getFirstVisiblePosition() - 1);
    }

    public void onCloseClick(View view) {
        // The button is disabled first, so further taps aren't delivered while the close sequence
        // runs.
        closeButton.setEnabled(false);
        ((IxbeNiaPlugin) host).hideAdBanner();
        ((IxbeNiaPlugin) host).closeIxbeNia();
        CommonUtilsKt.setMiniGamesFreshLoad(activity, true);
        ServiceLocator.getAnalytics().logEvent(new IxbeNiaCloseEvent("close"));
        SoundPlayer.getInstance().playSound(activity);
        close2(true);
    }

    /**
     * Scans the layout for a VIDEO unit whose slot plans include NATIVE_AD. On the first match it
     * asks the plugin's native ad to load with the plugin's request and clear callbacks. With no
     * such unit nothing is loaded, and an ad already loaded is left alone.
     */
    public final void updateNativeAdState() {
        boolean allowNativeAd = false;
        if (configuration.getLayoutConfiguration() != null) {
            for (int i = 0; i < configuration.getLayoutConfiguration().getUnitConfigurationsList().size(); i++) {
                if (
                        configuration.getLayoutConfiguration().getUnitConfigurationsList().get(i).getUnitType() == UnitConfiguration.UnitType.VIDEO &&
                                (((VideoConfiguration)configuration.getLayoutConfiguration().getUnitConfigurationsList().get(i)).getSlotPlanList().contains(UnitConfiguration.SlotPlan.NATIVE_AD))) {
                    allowNativeAd = true;
                    break;
                }
            }
        }

        if (allowNativeAd) {
            IxbeNiaPlugin plugin = (IxbeNiaPlugin) host;

            plugin.adBinding.getNativeAd().load(plugin::onAdRequested, plugin::onAdCleared);
        }

    }

    /**
     * A null raw string leaves data and configuration as they are and starts no parse.
     */
    public void loadConfiguration(String rawConfig, boolean skipOfferParse) {
        if (rawConfig == null) {
            return;
        }
        // The fields are copied into locals first, so the background task uses the parser, data
        // object and isTablet as they were at this call, even if the fields change before it runs.
        IxbeNiaConfigParser parser = this.parser;
        Context context = activity;
        GWData data = this.data;
        boolean isTablet = this.isTablet;
        IxbeNiaConfigParser.ConfigCallback callback = this::onConfigParsed;
        // parsing runs in the background, the callback is posted back to the main thread
        Dispatchers.getBackgroundExecutor().execute(
                () -> parser.parseConfig(rawConfig, callback, context, data, skipOfferParse, isTablet));
    }

    /**
     * A null result is only logged, and the previous data and configuration stay. The new
     * configuration goes to bannerController before availability and native ad state are
     * recomputed from it.
     */
    private void onConfigParsed(Pair<GWData, GWConfiguration> result) {
        if (result == null) {
            Logger2.debug("IxbeNiaManager", "Failed to parse configuration");
            return;
        }
        data = result.first;
        configuration = result.second;

        bannerController.applyConfiguration(configuration);

        updateAvailability();
        updateNativeAdState();
    }

    /**
     * Rebuilds the whole minigame list from a JSON array; entries are not merged with the previous
     * list. Invalid JSON leaves data untouched, but availability is still re-sent.
     */
    public void updateMinigames(String miniGamesJson) {
        Logger2.debug("IxbeNiaManager", "Updating minigames data");
        JSONArray parsed = null;

        try {
            parsed = new JSONArray(miniGamesJson);
        } catch (JSONException e) {
            Logger2.error("IxbeNiaManager", "Failed to parse", e);
        }

        if (parsed != null) {
            GWData data = this.data;
            Context context = activity;
            if (data == null) {
                data = new GWData();
            }

            ArrayList<GWMiniGame> gwMiniGamesList = new ArrayList<>();

            for (int i = 0; i < parsed.length(); i++) {
                JSONObject miniGameObject = parsed.optJSONObject(i);

                GWMiniGame gwMiniGame = new GWMiniGame();
                gwMiniGame.setId(miniGameObject.optString("id"));
                // The same "id" value fills both the ID and the app ID, and also picks the
                // drawable used as the icon.
                gwMiniGame.setAppId(miniGameObject.optString("id"));
                gwMiniGame.setName(miniGameObject.optString("name"));
                gwMiniGame.setEventGame(miniGameObject.optBoolean("event"));
                gwMiniGame.setIcon(CommonUtilsKt.getDrawableId(gwMiniGame.getId(), activity));

                // parse reward data
                if (miniGameObject.has("bRD")) {
                    // Each missing reward field takes the fallback shown. "vS" is upper-cased with
                    // Locale.ROOT, so "unavailable" maps to UNAVAILABLE, and a value without a
                    // matching constant falls back to it too.
                    JSONObject miniGameRewardData = miniGameObject.optJSONObject("bRD");
                    GWMiniGameRewardData gwRewardData = new GWMiniGameRewardData();

                    boolean showNotification = miniGameRewardData.optBoolean("sN", false);
                    int unlockLevel = miniGameRewardData.optInt("uL", 0);
                    int pointsToUnlock = miniGameRewardData.optInt("pTU", 0);
                    String videoState = miniGameRewardData.optString("vS", "UNAVAILABLE");

                    gwRewardData.setShowNotification(showNotification);
                    gwRewardData.setUnlockLevel(unlockLevel);
                    gwRewardData.setPointsToUnlock(pointsToUnlock);
                    GWMiniGameRewardData.VideoState parsedVideoState;
                    try {
                        parsedVideoState = GWMiniGameRewardData.VideoState.valueOf(videoState.toUpperCase(Locale.ROOT));
                    } catch (IllegalArgumentException e) {
                        parsedVideoState = GWMiniGameRewardData.VideoState.UNAVAILABLE;
                    }
                    gwRewardData.setVideoState(parsedVideoState);

                    gwMiniGame.setMiniGameRewardData(gwRewardData);
                }

                // parse vault data
                String miniGameType = miniGameObject.optString("type", "");
                // Only entries whose "type" is exactly "vault" get vault fields. Their active
                // minigame is also written to data, so with several vault entries the last one
                // wins.
                if ("vault".equals(miniGameType)) {
                    int remainingTime = miniGameObject.optInt("remainingTime", 0);
                    String activeMiniGame = miniGameObject.optString("activeMiniGame", "");
                    boolean opened = miniGameObject.optBoolean("opened", false);
                    int requiredKey = miniGameObject.optInt("requiredKey", 0);
                    int currentKey = miniGameObject.optInt("currentKey", 0);
                    long timeStamp = System.currentTimeMillis(); // update timestamp with current time

                    data.setActiveMiniGame(activeMiniGame);
                    gwMiniGame.setRemainingTime(remainingTime);
                    gwMiniGame.setActiveMiniGame(activeMiniGame);
                    gwMiniGame.setOpened(opened);
                    gwMiniGame.setRequiredKey(requiredKey);
                    gwMiniGame.setCurrentKey(currentKey);
                    gwMiniGame.setTimeStamp(timeStamp);
                    gwMiniGame.setVault(true);
                }

                gwMiniGamesList.add(gwMiniGame);
            }
            data.setGwMiniGamesList(gwMiniGamesList);
            this.data = data;
            // Copies data's active minigame into the configuration. When this update has no vault
            // entry, data keeps the value it already held, and that value is what gets copied.
            configuration.setActiveMiniGame(data.getActiveMiniGame());
        }

        updateAvailability();
    }
}
