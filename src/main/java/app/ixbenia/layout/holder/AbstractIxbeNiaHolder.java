/*
 * Base view holder for grid tiles that reacts to taps and reward claims. onItemClick plays the
 * click sound and routes each item, by its type tag and runtime class, to the video gallery, a
 * mini game launch or openPromoOffer. openPromoOffer launches an installed advertiser app or,
 * failing that, resolves and opens the offer's click URL on a worker thread behind a spinner.
 * claimReward records the claim, notifies the plugin and shows the adapter's reward dialog.
 * handleTouch and animateScale shrink the tile on press and restore it before calling
 * performClick. The listener doubles as the IxbeNiaAdapter that owns the dialogs.
 */
package app.ixbenia.layout.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import app.component.ServiceLocator;
import app.concurrent.Dispatchers;
import ixbenia.IxbeNiaDimenIds;
import ixbenia.IxbeNiaDurationIds;
import ixbenia.IxbeNiaManager;
import app.ixbenia.events.IxbeNiaClickEvent;
import app.ixbenia.events.IxbeNiaCloseEvent;
import app.ixbenia.events.IxbeNiaDialogueEvent;
import app.ixbenia.events.RewardIxbeNiaEvent;
import app.ixbenia.layout.IxbeNiaAdapter;
import app.ixbenia.layout.Tappable;
import ixbenia.offer.OfferBackend;
import ixbenia.offer.SoundPlayer;
import ixbenia.reward.PluginHolder;
import ixbenia.reward.RewardController;
import ixbenia.ui.dialog.RewardDialog;
import ixbenia.ui.dialog.SpinnerDialog;
import app.links.Logger2;
import app.utils.CommonUtilsKt;
import app.videogallery.core.FelisVideoGallery;

import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.ixbenia.configuration.GWConfiguration;
import com.ixtenix.ixbenia.data.GWAppData;
import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWMiniGame;
import com.ixtenix.ixbenia.data.GWOfferData;
import com.ixtenix.ixbenia.data.GWReward;
import com.ixtenix.ixbenia.data.GWVideoGalleryData;

import kotlinx.coroutines.ExecutorsKt;

import org.json.JSONObject;

public abstract class AbstractIxbeNiaHolder extends IxbeniaViewHolder {

    /**
     * Resolves offer click URLs inside the promo offer worker task.
     */
    public final OfferBackend urlBuilder;
    /**
     * Cast to IxbeNiaAdapter wherever a reward or loading dialog is needed, so the adapter must be
     * the one passed here.
     */
    public final Tappable listener;
    public final GWConfiguration configuration;
    /**
     * Source of the reward state, its context and the plugin holder used by claimReward.
     */
    public final RewardController rewardClaimer;
    public final LayoutInflater inflater;


    public AbstractIxbeNiaHolder(@NonNull View itemView, GWConfiguration configuration, OfferBackend urlBuilder,
                                  Tappable listener, RewardController rewardClaimer) {
        super(itemView);
        this.configuration = configuration;
        this.urlBuilder = urlBuilder;
        this.listener = listener;
        this.rewardClaimer = rewardClaimer;
        // Built once per holder from the item view's context, so views it inflates share the
        // host's theme.
        this.inflater = LayoutInflater.from(itemView.getContext());
    }

    /**
     * The sound plays for every item, even one that matches no branch. Both the type tag and the
     * runtime class must agree, so an item tagged CP that is not a GWOfferData only plays the
     * sound.
     */
    public void onItemClick(GWBaseData item, View view) {
        SoundPlayer.getInstance().playSound(itemView.getContext());
        if (item.getType() == GWBaseData.ItemType.MINI_GAME && item instanceof GWMiniGame) {
            // Reached only by video gallery data that is also a GWMiniGame, since the outer check
            // requires both the MINI_GAME tag and that class.
            if (item instanceof GWVideoGalleryData) {
                // The cast needs the tile to live in a FragmentActivity; the gallery is opened
                // with null and callbacks that return null, so nothing reacts when it is entered
                // or left.
                FelisVideoGallery.open((FragmentActivity) itemView.getContext(),
                        null,
                        "ixbenia",
                        () -> null,
                        (String appId) -> null);
            } else {
                launchMiniGame(item);
            }
        } else if (item.getType() == GWBaseData.ItemType.CP && item instanceof GWOfferData) {
            // CP offers and APP items both take the promo path with isExpand false, so their click
            // events carry the item's own unit type rather than "expanded".
            openPromoOffer(item,false);
        } else if (item.getType() == GWBaseData.ItemType.APP && item instanceof GWAppData) {
            openPromoOffer(item,false);
        }
    }

    public void claimReward(View view) {
        Boolean rewardAvailable = rewardClaimer.rewardAvailable;
        // A null flag counts as no reward, so the whole claim is skipped until the controller has
        // decided availability.
        if (rewardAvailable != null && rewardAvailable) {
            RewardController controller = rewardClaimer;
            Context context = controller.context;
            long currentTimeMillis = System.currentTimeMillis();
            // commit writes the claim time synchronously, so the "rewardIcon" timestamp is on disk
            // before the reward is reported.
            SharedPreferences sharedPreferences = context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE);
            if (sharedPreferences != null && !TextUtils.isEmpty("rewardIcon")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("rewardIcon", currentTimeMillis);
                editor.commit();
            }
            // The controller is told the reward is claimed before the plugin message and analytics
            // event go out.
            controller.markClaimed(controller.reward);
            PluginHolder pluginHolder = controller.pluginHolder;
            // The reward amount fills both amount arguments of the GWReward, and its JSON is what
            // the plugin receives.
            JSONObject rewardJson = new GWReward(controller.reward.getRewardAmount(),
                    controller.reward.getRewardAmount(), "reward", "reward", "reward", "", "gc").toJson();
            IxbeNiaPlugin plugin = (IxbeNiaPlugin) pluginHolder.plugin;
            if (rewardJson != null) {
                // The JSON is sent as a string through the plugin's messenger under the
                // "OnInstantRewardClaim" message name.
                plugin.messenger.sendMessage("IxbeNiaPlugin", "OnInstantRewardClaim", rewardJson.toString());
            }
            ServiceLocator.getAnalytics().logEventIfActive(
                    new RewardIxbeNiaEvent(controller.reward.getRewardAmount()));

            // Assumes the listener is the IxbeNiaAdapter; any other Tappable throws
            // ClassCastException here.
            IxbeNiaAdapter adapter = (IxbeNiaAdapter) listener;
            Dialog rewardDialog = adapter.rewardDialog;
            // Whichever branch runs, the adapter ends up holding a dialog that is showing, created
            // lazily from the adapter's context on the first claim.
            if (rewardDialog != null && !rewardDialog.isShowing()) {
                adapter.rewardDialog.show();
            } else {
                if (adapter.rewardDialog == null) {
                    adapter.rewardDialog = new RewardDialog(adapter.context);
                }
                if (!adapter.rewardDialog.isShowing()) {
                    adapter.rewardDialog.show();
                }
            }
            RewardDialog shownDialog = adapter.rewardDialog;
            if (shownDialog != null) {
                // The text is set after show, so an amount of 50 displays as "+ 50 " even in a
                // reused dialog.
                shownDialog.messageView.setText("+ " + controller.reward.getRewardAmount() + " ");
            }
        }
    }

    public abstract void refresh();

    /**
     * Bodies of the no-op callbacks the video gallery tile opens the gallery with (NoOpAction,
     * NoOpStringConsumer): nothing is done on its enter or exit.
     */
    public static void emptyProvider() {
    }

    public static void emptyProviderFor(String appId) {
    }

    /**
     * Each subclass builds its own tile view from viewToClone, a size and a grid state.
     */
    public abstract View createItemView(View viewToClone, int size, int gridState);


    /**
     * Always returns true, so the view consumes the whole gesture. With a configured duration of
     * 100 ms or less, no animation runs and performClick is called directly on ACTION_UP.
     */
    public boolean handleTouch(View view, View textView, MotionEvent event) {
        // Duration and scale are read from resources on every touch event, so changes to those
        // resources take effect without rebuilding the holder.
        Resources resources = view.getContext().getResources();
        int animationDuration = resources.getInteger(IxbeNiaDurationIds.animation_duration);
        float scale = ResourcesCompat.getFloat(resources, IxbeNiaDimenIds.animation_scale);
        // Example: with a duration of 150, DOWN shrinks the view to the configured scale over 150
        // ms, and UP grows it back over 150 ms and then clicks 150 ms later. MOVE and other
        // actions are ignored.
        if (animationDuration > 100) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Both axes animate from their current value, so a second DOWN during an
                    // animation continues from the partly scaled size.
                    ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", scale);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", scale);
                    animX.setDuration(animationDuration);
                    animY.setDuration(animationDuration);
                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.play(animX).with(animY);
                    scaleDown.start();
                    break;
                }
                // A cancelled gesture restores the size without clicking.
                case MotionEvent.ACTION_CANCEL:
                    animateScale(view, true, animationDuration);
                    break;
                case MotionEvent.ACTION_UP:
                    animateScale(view, false, animationDuration);
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }

        return true;
    }

    /**
     * Callers must pass a GWMiniGame, because of the cast below; onItemClick checks that class
     * before calling.
     */
    public final void launchMiniGame(GWBaseData item) {
        ServiceLocator.getAnalytics().logEventIfActive(
                new IxbeNiaClickEvent(item.getUnitTypeStr(), item.getAppId(),
                        item.getRowIdx(), item.getColIdx(),
                        item.getType().getName(), item.prepareItemConf()));
        Context context = itemView.getContext();
        GWMiniGame gwMiniGame = (GWMiniGame) item;
        // The launch count is raised and the fresh-load flag cleared before the game opens, so
        // both are stored even if opening fails.
        CommonUtilsKt.incrementMiniGameLaunchCount(context, gwMiniGame);
        CommonUtilsKt.setMiniGamesFreshLoad(itemView.getContext(),
                false);
        IxbeNiaManager.openMinigame(gwMiniGame.getId());
    }

    /**
     * Always returns the view to full size. Unless cancelled, the click is posted with the same
     * delay as the animation, so it fires once the scale-up has run.
     */
    public final void animateScale(View scaledView, boolean isCancel, int animationDuration) {
        ObjectAnimator anim2X = ObjectAnimator.ofFloat(scaledView, "scaleX", 1f);
        ObjectAnimator anim2Y = ObjectAnimator.ofFloat(scaledView, "scaleY", 1f);
        anim2X.setDuration(animationDuration);
        anim2Y.setDuration(animationDuration);
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(anim2X).with(anim2Y);
        scaleUp.start();
        if (!isCancel) {
            scaledView.postDelayed(scaledView::performClick, animationDuration);
        }
    }

    public final void openPromoOffer(GWBaseData item, boolean isExpand) {
        Logger2.log("IconsViewHolder", "Starting promo offer " + item.getAppId());
        // Stays true unless launchApp returns normally, so a missing or unlaunchable app falls
        // through to the network path.
        boolean openFallback = true;
        if (CommonUtilsKt.isPackageInstalled(itemView.getContext(), item.getAppId())) {
            try {
                // The click event is logged before the launch attempt; if launching throws, the
                // fallback logs its own events as well.
                ServiceLocator.getAnalytics().logEventIfActive(
                        new IxbeNiaClickEvent(isExpand?"expanded":item.getUnitTypeStr(), item.getAppId(),
                                item.getRowIdx(), item.getColIdx(),
                                item.getType().getName(), item.prepareItemConf()));
                CommonUtilsKt.launchApp(itemView.getContext(), item.getAppId());
                openFallback = false;
            } catch (ActivityNotFoundException e) {
                Logger2.log("IconsViewHolder", "Cannot open presumably installed advertiser "
                        + item.getAppId());
            }
        }

        if (openFallback) {
            // With no network, the adapter's loading dialog is shown, a "no-connection" dialogue
            // event is logged, and no URL work is done.
            if (!CommonUtilsKt.isNetworkAvailable(itemView.getContext())) {
                ((IxbeNiaAdapter) listener).showLoadingDialog();
                ServiceLocator.getAnalytics().logEventIfActive(
                        new IxbeNiaDialogueEvent("no-connection",
                                item.getAppId(), item.getRowIdx(), item.getColIdx(),
                                item.getType().getName(), item.prepareItemConf()));
            } else {
                // The close event is logged before the spinner, on the calling thread.
                ServiceLocator.getAnalytics().logEventIfActive(
                        new IxbeNiaCloseEvent("CP"));

                // The spinner is shown on the calling thread and dismissed from the worker once
                // the task ends, including after a caught exception.
                SpinnerDialog spinnerDialog = new SpinnerDialog(itemView.getContext());
                spinnerDialog.show();
                ExecutorsKt.asExecutor(Dispatchers.getMultiWorker()).execute(() -> {
                    Logger2.log("IconsViewHolder", "Starting server promo offer " + item.getAppId());
                    try {
                        // Only GWOfferData does work here; an APP item only shows and dismisses
                        // the spinner.
                        if (item instanceof GWOfferData) {
                            ServiceLocator.getAnalytics().logEventIfActive(
                                    new IxbeNiaClickEvent(isExpand?"expanded":item.getUnitTypeStr(), item.getAppId(),
                                                                                                item.getRowIdx(), item.getColIdx(),
                                                                                                item.getType().getName(), item.prepareItemConf()));
                            GWOfferData offerData = ((GWOfferData) item);
                            boolean launchInBrowser = true;
                            // When an action URL is present it is opened directly, and
                            // launchInBrowser turns false so the resolved click URL is not opened
                            // as well.
                            if (CommonUtilsKt.isNotBlank(offerData.getActionUrl())) {
                                launchInBrowser = false;
                                try {
                                    CommonUtilsKt.openUrlInBrowser(itemView.getContext(),
                                            offerData.getActionUrl());
                                } catch (Exception e) {
                                    Logger2.log("IconsViewHolder", "Failed to open promo action url "
                                            + offerData.getActionUrl());
                                }
                            }
                            StringBuilder clickUrl = new StringBuilder(offerData.getClickUrl());
                            // Example: row 2 and column 3 append "&lx=2&ly=3"; when either index
                            // is -1 the URL is used unchanged.
                            if (item.getRowIdx() != -1 && item.getColIdx() != -1) {
                                clickUrl.append("&lx=").append(item.getRowIdx())
                                        .append("&ly=").append(item.getColIdx());
                            }
                            // Resolution runs on the worker thread; launchInBrowser is passed
                            // along, and the result is opened only when it is true and the URL is
                            // not blank.
                            String goUrl = urlBuilder.resolveClickUrl(clickUrl.toString(),
                                    true, launchInBrowser);
                            if (launchInBrowser && CommonUtilsKt.isNotBlank(goUrl)) {
                                CommonUtilsKt.openUrlInBrowser(itemView.getContext(), goUrl);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.log("IconsViewHolder", "Error starting promo offer " +
                                ((GWOfferData) item).getId());
                    }
                    spinnerDialog.dismiss();
                });
            }
        }
    }

}
