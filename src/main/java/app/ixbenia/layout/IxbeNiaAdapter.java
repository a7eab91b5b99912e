/*
 * Feeds a RecyclerView with one row per layout unit of the game wall configuration: native ad
 * rows, cross-promotion video rows, banner rows and icon-grid rows. The constructor pairs each
 * unit with a data list, with icon units taking the rows planned by GridPlanner. getItemViewType
 * maps each unit to a view type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it from the shared game wall data. One ExoPlayer built in the constructor
 * is handed to every video holder and is reloaded on each video bind. Video offers are picked by
 * findVideoOffer, which keeps per-app impression counts in shared preferences and clears them
 * daily or when every offer is capped.
 */
package app.ixbenia.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.google.android.exoplayer2.ExoPlayer;
import com.ixtenix.ixbenia.configuration.BannerConfiguration;
import com.ixtenix.ixbenia.configuration.GWConfiguration;
import com.ixtenix.ixbenia.configuration.IconConfiguration;
import com.ixtenix.ixbenia.configuration.IconItemConfiguration;
import com.ixtenix.ixbenia.configuration.UnitConfiguration;
import com.ixtenix.ixbenia.data.GWAppData;
import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWData;
import com.ixtenix.ixbenia.data.GWMiniGame;
import com.ixtenix.ixbenia.data.GWMiniGameRewardData;
import com.ixtenix.ixbenia.data.GWOfferData;
import com.ixtenix.ixbenia.data.GWRewardData;
import com.ixtenix.ixbenia.ui.views.GWOutlineTextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.appcompat.content.res.AppCompatResources;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import felis.billing.impl.BillingDelegate;
import app.utils.CommonUtilsKt;
import ixbenia.IxbeNiaBooleanIds;
import ixbenia.IxbeNiaCallbacks;
import ixbenia.IxbeNiaColorIds;
import app.ixbenia.IxbeNiaDrawableIds;
import ixbenia.IxbeNiaIds;
import ixbenia.IxbeNiaLayoutIds;
import ixbenia.offer.MaskTransformation;
import ixbenia.offer.OfferBackend;
import ixbenia.reward.RewardController;
import ixbenia.reward.RewardView;
import ixbenia.reward.RewardViewAttachListener;
import ixbenia.ui.dialog.NoInternetDialog;
import ixbenia.ui.dialog.RewardDialog;
import app.ixbenia.layout.holder.AbstractIxbeNiaHolder;
import app.ixbenia.layout.holder.ExternalOfferHolder;
import app.ixbenia.layout.holder.DualColumnHolder;
import app.ixbenia.layout.holder.MiniGameHolder;
import app.ixbenia.layout.holder.SingleColumnHolder;
import app.ixbenia.layout.holder.VideoPlayerListener;
import app.ixbenia.layout.holder.VideoViewHolder;

/**
 * Adapter class for recycler view
 */
public class IxbeNiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Tappable {
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. They must stay distinct from each other and from -1, which getItemViewType
     * returns when no slot plan applies.
     */
    private static final int TYPE_NATIVE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_ICONS = 3;

    public Context context;
    /**
     * Units from the layout configuration. Adapter positions index this list directly, in the same
     * order as unitDataList.
     */
    public ArrayList<UnitConfiguration> unitConfigurations;
    /**
     * Row data read by icon holders at bind time. Its size, not the unit count, is the item count.
     */
    public ArrayList<ArrayList<GWBaseData>> unitDataList;
    /**
     * Computed once in the constructor. When false, getItemViewType skips NATIVE_AD slot plans.
     */
    public boolean nativeAdAllowed;

    public GWData gwData;
    public RewardController impressionTracker;
    public RewardDialog rewardDialog;
    /**
     * Splits the icon data into rows. The constructor reads those rows once to fill unitDataList.
     */
    public GridPlanner iconAdapter;

    /**
     * A single player that every VideoViewHolder created here receives, and that each video bind
     * loads with a new source.
     */
    public ExoPlayer player;
    /**
     * Handed to the video and icon holders at creation.
     */
    public OfferBackend bitmapCache;
    /**
     * Read once from a boolean resource. It decides between single-column and dual-column icon
     * holders.
     */
    public final boolean portrait;
    public GWConfiguration configuration;
    /**
     * The adapter's own copy of the data, searched by findDataByAppId for banner items.
     */
    public ArrayList<GWBaseData> baseDataList;

    public IxbeNiaCallbacks ixbeNiaCallbacks;
    /**
     * Holds the most recently bound video holder and is overwritten on each video bind.
     */
    public VideoViewHolder videoViewHolder;
    /**
     * Listener this adapter last registered on the video holder's player. It is kept so the next
     * video bind can remove it first, leaving at most one such listener registered.
     */
    private VideoPlayerListener videoPlayerListener;
    /**
     * Created lazily by showLoadingDialog and reused on later calls.
     */
    public NoInternetDialog loadingDialog;

    /**
     * Setup order matters: GridPlanner must have built its rows before the loop below reads them,
     * and setHasStableIds runs before the adapter can be attached to a RecyclerView.
     */
    public IxbeNiaAdapter(Context context, GWConfiguration configuration, GWData gwData, IxbeNiaCallbacks ixbeNiaCallbacks,
                           RewardController impressionTracker, ArrayList<GWBaseData> baseDataList){
        this.context = context;
        // Precondition: the configuration must return an ArrayList, or this cast throws
        // ClassCastException.
        this.unitConfigurations = (ArrayList<UnitConfiguration>) configuration.getLayoutConfiguration().getUnitConfigurationsList();
        this.gwData = gwData;
        this.ixbeNiaCallbacks = ixbeNiaCallbacks;
        this.impressionTracker = impressionTracker;
        this.configuration = configuration;
        // Copying the list means later changes to the caller's list do not affect findDataByAppId.
        this.baseDataList = new ArrayList<>(baseDataList);
        this.bitmapCache = new OfferBackend();
        this.portrait = context.getResources().getBoolean(IxbeNiaBooleanIds.is_portrait);
        this.iconAdapter = new GridPlanner(context, configuration, unitConfigurations, baseDataList);

        SharedPreferences prefs = context.getSharedPreferences("o7gw_nativeadallowed", Context.MODE_PRIVATE);
        // Native ads are allowed only when the stored flag is true and the user is not a paid
        // user. For example, an absent flag (default true) with an unpaid user gives true, while a
        // paid user gives false whatever the flag says.
        this.nativeAdAllowed = prefs.getBoolean("nativeAdAllowed", true) && !BillingDelegate.instance.isPaidUser();

        this.unitDataList = new ArrayList<>(); // one data list per icon, banner and video unit
        int iconRows = 0;
        // The k-th ICONS unit takes the k-th planned row. ICONS units past the planned rows get an
        // empty entry, as banner and video units do. With units [ICONS, VIDEO, ICONS, ICONS] and 2
        // rows, the list is [row0, empty, row1, empty].
        for (int i = 0; i < unitConfigurations.size(); i++) {
            // Unit types other than ICONS, BANNER and VIDEO add no entry at all, so this list can
            // be shorter than unitConfigurations.
            if (unitConfigurations.get(i).getUnitType() == UnitConfiguration.UnitType.ICONS &&
                    iconRows < this.iconAdapter.rows.size()) {
                this.unitDataList.add(this.iconAdapter.rows.get(iconRows));
                iconRows += 1;
            } else if (unitConfigurations.get(i).getUnitType() == UnitConfiguration.UnitType.ICONS || unitConfigurations.get(i).getUnitType() == UnitConfiguration.UnitType.BANNER || unitConfigurations.get(i).getUnitType() == UnitConfiguration.UnitType.VIDEO) {
                    this.unitDataList.add(new ArrayList<>());
            }
        }

        // Initialize the player; the builder may only be used once
        this.player = new ExoPlayer.Builder(this.context).build();
        // Ids come from getItemId. RecyclerView accepts this setting only before observers are
        // registered, which is why it is set here in the constructor.
        setHasStableIds(true);
    }

    // video units are shown once the game wall session reaches the configured boarding session
    public final boolean canShowVideoUnit() {
        // Example: with a boarding session of 3, a current session of 2 gives false and a session
        // of 3 or more gives true. The same check also gates native ad binding.
        return configuration.getBoardingVideoUnitSession() <= CommonUtilsKt.getIxbeNiaSession(this.context);
    }

    @Override
    public int getItemCount() {
        // Counts data lists rather than units, matching how the constructor filled unitDataList.
        return unitDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the unit object's hashCode, so it stays the same across rebinds as long
        // as that hash does not change.
        return unitConfigurations.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Dispatches on the enum ordinal. Ordinal 0 goes through the slot plans, ordinal 2 maps to
        // banners, and every other ordinal maps to icons, so reordering UnitType constants changes
        // this mapping.
        switch (unitConfigurations.get(position).getUnitType().ordinal()) {
            case 0:
                // the slot plan decides between a native ad and a cross promotion video
                for (UnitConfiguration.SlotPlan plan : unitConfigurations.get(position).getSlotPlanList()) {
                    if (plan == UnitConfiguration.SlotPlan.NATIVE_AD) {
                        if (!nativeAdAllowed || gwData.getNativeAdId() == null ||
                                !((IxbeNiaPlugin)ixbeNiaCallbacks).adLoading.get()) {
                            continue;
                        } else {
                            return TYPE_NATIVE;
                        }
                    }
                    if (plan == UnitConfiguration.SlotPlan.CP) {
                        return TYPE_VIDEO;
                    }
                }
                // No usable plan gives -1, which both onCreateViewHolder and onBindViewHolder
                // handle in their default branches.
                return -1;
            case 2: return TYPE_BANNER;
            default: return TYPE_ICONS;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, which was set from getItemViewType when the
        // holder was created.
        switch (holder.getItemViewType()) {
            case TYPE_NATIVE:
                ExternalOfferHolder nativeHolder = (ExternalOfferHolder) holder;
                // Stays false unless the native ad is initialized below. It decides whether the
                // container is shown.
                boolean loaded = false;
                if (canShowVideoUnit()) {
                    // Maps each role key to its view, leaving out views the layout lacks, so the
                    // native ad receives only the views that exist.
                    HashMap nativeAdViews = new HashMap<>(8);
                    LinearLayout unitContainer = nativeHolder.unitContainer;
                    if (unitContainer != null) {
                        nativeAdViews.put("NativeAdsContainerView", unitContainer);
                    }
                    LinearLayout mediaContainer = nativeHolder.adMediaContainer;
                    if (mediaContainer != null) {
                        nativeAdViews.put("NativeAdsMediaView", mediaContainer);
                    }
                    ImageView iconView = nativeHolder.iconImage;
                    if (iconView != null) {
                        nativeAdViews.put("NativeAdsIconView", iconView);
                    }
                    TextView titleView = nativeHolder.titleText;
                    if (titleView != null) {
                        nativeAdViews.put("NativeAdsTitleLabel", titleView);
                    }
                    TextView descriptionView = nativeHolder.descriptionText;
                    if (descriptionView != null) {
                        nativeAdViews.put("NativeAdsDescriptionLabel", descriptionView);
                    }
                    Button ctaButton = nativeHolder.offerButton;
                    if (ctaButton != null) {
                        nativeAdViews.put("NativeAdsCtaButton", ctaButton);
                    }
                    LinearLayout adChoicesContainer = nativeHolder.adChoicesContainer;
                    if (adChoicesContainer != null) {
                        nativeAdViews.put("NativeAdsAdChoicesView", adChoicesContainer);
                    }
                    TextView adFlagView = nativeHolder.adLabel;
                    if (adFlagView != null) {
                        nativeAdViews.put("NativeAdsAdFlagView", adFlagView);
                    }
                    new HashMap<>(1).put("NativeAdsIsPortrait", CommonUtilsKt.isPortrait(nativeHolder.itemView.getContext()));
                    IxbeNiaPlugin plugin = (IxbeNiaPlugin) this.ixbeNiaCallbacks;
                    // Checked again at bind time. When the flag is unset, no ad is initialized and
                    // the container is hidden.
                    if (plugin.adLoading.get()) {
                        // The three callbacks forward the shown, clicked and closed events to the
                        // plugin.
                        plugin.adBinding.getNativeAd()
                                .initialize((first, second) -> plugin.onNativeAdShown(first, second),
                                        first -> plugin.onNativeAdClicked(first),
                                        first -> plugin.onNativeAdClosed(first), nativeAdViews);
                        loaded = true;
                    }
                }
                if (loaded) {
                    // show the styled copy of the call-to-action button instead of the original
                    if (nativeHolder.offerButton.getVisibility() == View.VISIBLE) {
                        nativeHolder.offerButtonCopy.setText(nativeHolder.offerButton.getText());
                        nativeHolder.offerButtonCopy.setIncludeFontPadding(
                                this.context.getResources().getBoolean(IxbeNiaBooleanIds.button_font_padding));
                        nativeHolder.offerButtonCopy.setBackground(AppCompatResources.getDrawable(this.context, IxbeNiaDrawableIds.gw_btn_blank));
                        nativeHolder.offerButtonCopy.setOnClickListener(new ClickRelay(nativeHolder));
                        nativeHolder.offerButtonCopy.setVisibility(View.VISIBLE);
                        nativeHolder.offerButton.setVisibility(View.GONE);
                    }
                    nativeHolder.setContainerVisible(true);
                } else {
                    nativeHolder.setContainerVisible(false);
                }
                break;
            case TYPE_VIDEO:
                // Records this holder as the current video holder before any checks.
                videoViewHolder = (VideoViewHolder) holder;
                UnitConfiguration configuration = unitConfigurations.get(position);
                // Passing false respects the impression caps. When every offer is capped,
                // findVideoOffer clears the counts and returns the first video offer.
                GWOfferData data = findVideoOffer(false);
                if (canShowVideoUnit() && data != null) {
                    data.setUnitTypeStr("native");
                    // Tags the offer for tracking. For example, row index 2 gives the unit id
                    // "vid_2".
                    data.setUnitId("vid_" + configuration.getRowIdx());

                    videoViewHolder.playerView.setPlayer(this.player);
                    // Stores the holder as the item view's tag so the view can be mapped back to
                    // it.
                    videoViewHolder.itemView.setTag(videoViewHolder);

                    // configure views
                    videoViewHolder.setItems(data);
                    videoViewHolder.titleText.setText(data.getName());
                    videoViewHolder.actionButton.setBackground(AppCompatResources.getDrawable(videoViewHolder.itemView.getContext(), IxbeNiaDrawableIds.gw_btn_blank));
                    RequestCreator iconCreator = Picasso.get().load(data.getIconUrl());
                    iconCreator.placeholder(IxbeNiaDrawableIds.gw_placeholder_icon);
                    iconCreator.into(videoViewHolder.videoIcon, null);
                    Picasso.get().load(data.getCreativeUrl()).into(videoViewHolder.videoThumbnail, null);

                    // One listener instance is shared by the player view, thumbnail, button and
                    // icon, so a tap on any of them handles the same offer.
                    VideoViewHolder.OfferClickListener tapListener = videoViewHolder.new OfferClickListener(data);
                    videoViewHolder.playerView.setOnClickListener(tapListener);
                    videoViewHolder.videoThumbnail.setOnClickListener(tapListener);
                    videoViewHolder.actionButton.setOnClickListener(tapListener);
                    videoViewHolder.videoIcon.setOnClickListener(tapListener);
                    videoViewHolder.videoIcon.setClickable(true);
                    videoViewHolder.actionButton.setClickable(true);
                    videoViewHolder.soundToggle.setOnClickListener(videoViewHolder::toggleSound);

                    // start listening
                    if (videoPlayerListener != null) {
                        videoViewHolder.player.removeListener(videoPlayerListener);
                    }
                    videoPlayerListener = new VideoPlayerListener(videoViewHolder, data);
                    videoViewHolder.player.addListener(videoPlayerListener);
                    // Playback starts muted; the sound toggle wired above changes this.
                    videoViewHolder.player.setVolume(0.0F);

                    // video initialization
                    ExoPlayer exoPlayer = player;
                    Uri videoUri = Uri.parse(data.getVideoUrl());

                    HlsMediaSource.Factory mediaSourceFactory =
                            new HlsMediaSource.Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ixbeNiaNewsPlayer")));
                    // Chunkless preparation lets HLS prepare from playlist information without
                    // first downloading segments, where the playlist allows it.
                    mediaSourceFactory.setAllowChunklessPreparation(true);

                    MediaItem mediaItem = MediaItem.fromUri(videoUri);

                    // Passing true resets the position, so each bind starts the video from the
                    // beginning.
                    exoPlayer.setMediaSource(mediaSourceFactory.createMediaSource(mediaItem), true);
                    player.prepare();

                    // The media is prepared but not played, so playback has to be started
                    // elsewhere.
                    player.setPlayWhenReady(false);

                    videoViewHolder.playerView.requestFocus();

                    videoViewHolder.setContainerVisible(true);
                } else {
                    videoViewHolder.setContainerVisible(false);
                }
                break;
            default:
                // This branch serves both TYPE_ICONS and -1.
                AbstractIxbeNiaHolder holder_default = (AbstractIxbeNiaHolder) holder;
                // The unit at this position may not be an IconConfiguration; the row data is the
                // matching unitDataList entry.
                IconConfiguration iconUnit = unitConfigurations.get(position) instanceof IconConfiguration ? (IconConfiguration) unitConfigurations.get(position) : null;
                ArrayList<GWBaseData> baseDataList = unitDataList.get(position);
                holder_default.items = baseDataList;
                int categoryMaxRows;
                // A value of -1 means not set. For example, max_positions of 4 gives 4, while -1
                // falls back to the holder configuration's category maximum.
                if (iconUnit != null && iconUnit.getMax_positions() != -1) {
                    categoryMaxRows = iconUnit.getMax_positions();
                } else {
                    categoryMaxRows = holder_default.configuration.getCategoryMaxPositions();
                }
                holder_default.refresh();
                for (int i = 0; i < baseDataList.size(); i++) {
                    View itemLayout;
                    // GWRewardData items get the reward layout and everything else gets the icon
                    // layout. Each is inflated unattached and then placed by createItemView using
                    // its index and the row maximum.
                    if (baseDataList.get(i) instanceof GWRewardData) {
                        itemLayout = holder_default.inflater.inflate(IxbeNiaLayoutIds.gw_holder_icon_reward, (ViewGroup) holder_default.itemView, false);
                    } else {
                        itemLayout = holder_default.inflater.inflate(IxbeNiaLayoutIds.gw_holder_icon, (ViewGroup) holder_default.itemView, false);
                    }
                    View view = holder_default.createItemView(itemLayout, i, categoryMaxRows);
                    GWBaseData item = baseDataList.get(i);
                    // Only reward data whose isReward is true takes this path. Every other item,
                    // including reward data with isReward false, takes the icon path below.
                    if (item instanceof GWRewardData && ((GWRewardData)item).isReward()) { // handle reward units differently
                        ImageView imageView = view.findViewById(IxbeNiaIds.imageview_icon_image);
                        GWOutlineTextView outlineTextView = view.findViewById(IxbeNiaIds.otextview_icon_button);
                        TextView topText = view.findViewById(IxbeNiaIds.textview_reward_amount);
                        TextView bottomText = view.findViewById(IxbeNiaIds.textview_reward_timer);
                        AppCompatImageView background = view.findViewById(IxbeNiaIds.imageview_icon_background);

                        // Reward specific
                        background.setBackground(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_plate_basic));
                        // The touch handler receives both the bound view and the view reporting
                        // the event.
                        view.setOnTouchListener((view2, event) -> holder_default.handleTouch(view, view2, event));
                        view.setOnClickListener((v) -> holder_default.claimReward(v));

                        RewardController rewardController = holder_default.rewardClaimer;
                        RewardView rewardView = new RewardView(holder_default.configuration, topText, bottomText, imageView, outlineTextView);
                        RewardViewAttachListener attachListener = new RewardViewAttachListener(rewardController, rewardView);
                        view.addOnAttachStateChangeListener(attachListener);
                        // Android reports only attachments that happen after a listener is added,
                        // so a view that is already attached is handed to the controller directly.
                        if (view.isAttachedToWindow()) {
                            attachListener.controller.attachRewardView(attachListener.rewardView);
                        }
                    } else {
                        ImageView iconImageView = view.findViewById(IxbeNiaIds.imageview_icon_image);
                        TextView textView = view.findViewById(IxbeNiaIds.textview_icon_title);
                        AppCompatImageView rightBadge = view.findViewById(IxbeNiaIds.imageview_icon_badge_right);
                        AppCompatImageView leftBadge = view.findViewById(IxbeNiaIds.imageview_icon_badge_left);
                        AppCompatImageView eventIcon = view.findViewById(IxbeNiaIds.imageview_icon_event);
                        AppCompatImageView plateBackground = view.findViewById(IxbeNiaIds.imageview_icon_background);
                        AppCompatButton plateLevelUnlockButton = view.findViewById(IxbeNiaIds.button_event_unlock_level);
                        FrameLayout plateButtonContainer = view.findViewById(IxbeNiaIds.framelayout_plate_button);
                        GWOutlineTextView plateButton = plateButtonContainer.findViewById(IxbeNiaIds.textview_plate_button);

                        // App and offer icons are loaded from a URL and masked. Mini games load a
                        // local drawable looked up by app id. Other item types get no icon here.
                        if (item instanceof GWAppData || item instanceof GWOfferData) {
                            RequestCreator creator = Picasso.get().load(item.getIconUrl());
                            creator.transform(new MaskTransformation(holder_default.itemView.getContext(), IxbeNiaDrawableIds.icon_mask));
                            creator.placeholder(IxbeNiaDrawableIds.gw_placeholder_icon);
                            creator.into(iconImageView, null);
                        } else if (item instanceof GWMiniGame) {
                            int itemIconId = CommonUtilsKt.getDrawableId(item.getAppId(), (Activity) holder_default.itemView.getContext());
                            // A drawable id of 0 means no drawable was found, and the icon is left
                            // unchanged.
                            if (itemIconId != 0) {
                                Picasso picasso = Picasso.get();
                                if (itemIconId == 0) {
                                    throw new IllegalArgumentException("Resource ID must not be zero.");
                                }
                                RequestCreator creator = picasso.load(itemIconId);
                                // Turns off the fade-in animation when the local drawable is
                                // displayed.
                                creator.noFade();
                                creator.transform(new MaskTransformation(holder_default.itemView.getContext(), IxbeNiaDrawableIds.icon_mask));
                                creator.placeholder(IxbeNiaDrawableIds.gw_placeholder_icon);
                                creator.into(iconImageView, null);
                            }
                        }
                        float grayPoint = 0;
                        ColorMatrix matrix = new ColorMatrix();
                        // Zero saturation makes a grayscale filter, which is applied below only to
                        // mini games locked by an event level.
                        matrix.setSaturation(grayPoint);

                        plateBackground.setBackground(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_plate_basic));

                        // A null name hides the view but keeps its space in the layout, because
                        // INVISIBLE is used rather than GONE.
                        if (item.getName() != null) {
                            textView.setText(item.getName());
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.INVISIBLE);
                        }

                        // The right badge shows for items that are neither mini games nor app
                        // data, such as offers. A mini game notification can turn it back on
                        // below.
                        if (!(item instanceof GWMiniGame) && !(item instanceof GWAppData)) {
                            rightBadge.setVisibility(View.VISIBLE);
                        } else {
                            rightBadge.setVisibility(View.INVISIBLE);
                        }

                        // Mini game badges
                        if (item instanceof GWMiniGame && ((GWMiniGame) item).getMiniGameRewardData() != null) {
                            GWMiniGameRewardData miniGameRewardData = ((GWMiniGame) item).getMiniGameRewardData();

                            // notify user of game updates
                            if (miniGameRewardData.isShowNotification()) {
                                rightBadge.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_notification));
                                rightBadge.setVisibility(View.VISIBLE);
                            }
                            // show lock if game can be unlocked with an event level
                            if (miniGameRewardData.getUnlockLevel() > 0) {
                                plateLevelUnlockButton.setBackground(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_heart_lock));
                                plateLevelUnlockButton.setVisibility(View.VISIBLE);
                                // Shows the unlock level as text, for example 5 as "5", over a
                                // heart-lock background, and grays out the icon.
                                plateLevelUnlockButton.setText(String.format(miniGameRewardData.getUnlockLevel().toString(), Locale.getDefault()));
                                iconImageView.setColorFilter(new ColorMatrixColorFilter(matrix));
                            } else {
                                iconImageView.setColorFilter(null);
                                plateLevelUnlockButton.setVisibility(View.GONE);
                            }
                            // show unlocking with diamonds
                            if (miniGameRewardData.getPointsToUnlock() > 0 && miniGameRewardData.getVideoState().equals(GWMiniGameRewardData.VideoState.UNAVAILABLE)) {
                                plateButtonContainer.setBackground(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_button_pink));
                                plateButton.setText(String.format(miniGameRewardData.getPointsToUnlock().toString(), Locale.getDefault()));
                                plateButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_icon_diamond), null, null, null);
                                plateButton.setOutlineColor(view.getContext().getResources().getColor(IxbeNiaColorIds.gw_plate_button_text_stroke_color_currency));
                                plateButtonContainer.setVisibility(View.VISIBLE);
                                plateButton.setVisibility(View.VISIBLE);
                            }
                            // show green button for available video
                            if (miniGameRewardData.getVideoState().equals(GWMiniGameRewardData.VideoState.AVAILABLE)) {
                                plateButtonContainer.setBackground(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_button_green));
                                plateButton.setOutlineColor(view.getContext().getResources().getColor(IxbeNiaColorIds.gw_plate_button_text_stroke_color_ad));
                                plateButtonContainer.setVisibility(View.VISIBLE);
                                plateButton.setVisibility(View.VISIBLE);
                            }
                            // hide elements if neither of the lock buttons are visible
                            if (miniGameRewardData.getPointsToUnlock() == 0 && miniGameRewardData.getVideoState().equals(GWMiniGameRewardData.VideoState.UNAVAILABLE)) {
                                plateButtonContainer.setVisibility(View.GONE);
                                plateButton.setVisibility(View.GONE);
                            }
                        } else {
                            plateButtonContainer.setVisibility(View.GONE);
                            plateButton.setVisibility(View.GONE);
                        }

                        // Event games
                        if (item instanceof GWMiniGame && ((GWMiniGame)item).isEventGame()) {
                            plateBackground.setBackground(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_plate_event));
                            textView.setTextColor(view.getContext().getResources().getColor(IxbeNiaColorIds.gw_text_event_color));
                            eventIcon.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_badge_event));
                            eventIcon.setVisibility(View.VISIBLE);
                        } else {
                            eventIcon.setVisibility(View.INVISIBLE);
                        }

                        // Ad label flag
                        if (holder_default.configuration.isShowAdLabel() && !(item instanceof GWMiniGame)) {
                            rightBadge.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_download_button_ad));
                        } else if (!(item instanceof GWMiniGame)) {
                            rightBadge.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_download_button));
                        }

                        // The left badge is changed only when a badge type is set; a null type
                        // leaves it as it was.
                        if(item.getBadgeType() != null){
                            if (item.getBadgeType().equals(GWBaseData.BadgeType.NOTIFICATION)) {
                                leftBadge.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), IxbeNiaDrawableIds.gw_badge_notification));
                                leftBadge.setVisibility(View.VISIBLE);
                            } else {
                                leftBadge.setVisibility(View.GONE);
                            }
                        }

                        view.setOnTouchListener((view2, event) -> holder_default.handleTouch(view, view2, event));
                        // A tap hands this item to the holder's onItemClick.
                        view.setOnClickListener((v -> holder_default.onItemClick(item, v)));
                    }
                }
                break;
            case TYPE_BANNER:
                // The cast requires every banner-type unit to be a BannerConfiguration.
                MiniGameHolder holder_banner = (MiniGameHolder) holder;
                BannerConfiguration bannerUnit = (BannerConfiguration) unitConfigurations.get(position);

                 // Only the first configured item is shown, so the unit must have at least one
                 // item. It is matched by app id in baseDataList, and a missing match or a null
                 // app id hides the container.
                 GWBaseData bannerMiniGame = findDataByAppId(bannerUnit.getItems().get(0).getId());
                 if (bannerMiniGame != null && bannerMiniGame.getAppId() != null) {
                     bannerMiniGame.setUnitTypeStr("banner");
                     bannerMiniGame.setUnitId(bannerUnit.getId());
                     GWBaseData miniGame = findDataByAppId(bannerUnit.getItems().get(0).getId());
                     IconItemConfiguration bannerItem = bannerUnit.getItems().get(0);
                     holder_banner.setItems(miniGame);

                     Picasso picasso = Picasso.get();
                     // The banner drawable is looked up by "gw_banner_" plus the item id. An id of
                     // 0 means no such drawable, and an IllegalArgumentException is thrown.
                     int bannerId = CommonUtilsKt.getDrawableId("gw_banner_" + bannerItem.getId(),
                             (Activity) holder_banner.itemView.getContext());
                     if (bannerId == 0) {
                         throw new IllegalArgumentException("Resource ID must not be zero.");
                     }
                     RequestCreator bannerCreator = picasso.load(bannerId);
                     bannerCreator.transform(new MaskTransformation(holder_banner.itemView.getContext(), IxbeNiaDrawableIds.icon_mask_banner));
                     bannerCreator.into(holder_banner.bannerImage, null);

                     // A configured title takes priority. An empty title falls back to the string
                     // resource named "gw_banner_text_" plus the app id, and the title is left
                     // unchanged when that resource does not exist.
                     if (!bannerUnit.getItems().get(0).getTitle().isEmpty()) {
                         holder_banner.bannerTitle.setText(bannerItem.getTitle());
                     } else {
                         int titleId = holder_banner.itemView.getContext().getResources().getIdentifier("gw_banner_text_" +
                                         miniGame.getAppId(), "string",
                                 holder_banner.itemView.getContext().getPackageName());
                         if (titleId != 0) {
                             holder_banner.bannerTitle.setText(holder_banner.itemView.getContext().getResources().getString(titleId));
                         }
                     }

                     // A tap on the whole banner hands the mini game to the holder's onItemClick.
                     holder_banner.itemView.setOnClickListener(view -> holder_banner.onItemClick(miniGame, view));
                     holder_banner.setContainerVisible(true);
                 } else {
                     holder_banner.setContainerVisible(false);
                 }
                 break;
        }
    }

    /**
     *
     * @param overrideCap: set to true to ignore capping visibility
     * @return GWOfferData for displaying video
     */
    public final GWOfferData findVideoOffer(boolean overrideCap) {
        // Scans offers in list order and returns the first one that has a non-empty video URL and,
        // unless the cap is overridden, a stored impression count below its video cap.
        GWOfferData offerData = null;

        // A null offer list counts as having no offers, so the result is null.
        for (int i = 0; gwData.getGwOfferDataList() != null && i < gwData.getGwOfferDataList().size(); i++) {
            GWOfferData data = gwData.getGwOfferDataList().get(i);
            if (data.getVideoUrl() != null && data.getVideoUrl().length() > 0) {
                if (!overrideCap) {
                    // show if video capping is not reached
                    SharedPreferences prefs =
                            context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE);

                    // A stored timestamp older than 24 hours (86,400,000 ms) clears the whole
                    // preference file, including every count and the timestamp itself.
                    if (prefs.contains("ts")) {
                        // reset tracking every 24 hours
                        long startMs = prefs.getLong("ts", 0);
                        if (System.currentTimeMillis() - startMs > 86400000) {
                            prefs.edit().clear().apply();
                        }
                    }

                    // A missing count counts as 0. For example, with a cap of 3, a stored count of
                    // 2 selects the offer and a count of 3 skips it.
                    int imps = 0;
                    if (prefs.contains(data.getAppId())) {
                        imps = prefs.getInt(data.getAppId(), 0);
                    }
                    if (imps < data.getVideoCap()) {
                        offerData = data;
                        break;
                    }
                } else {
                    offerData = data;
                    break;
                }
            }
        }

        // When every video offer is capped, the counts are cleared and the search reruns with
        // overrideCap true. That returns the first offer with a video URL, or null if none has
        // one. The override skips this block, so the recursion goes only one level deep.
        if (offerData == null && !overrideCap) {
            // reset capping and display first available video
            SharedPreferences prefs =
                    context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE);
            prefs.edit().clear().apply();
            offerData = findVideoOffer(true);
        }

        return offerData;
    }

    // retrieve the base data item with the given app id
    public GWBaseData findDataByAppId(String appId) {
        // Returns the first match in list order, or null when no item has this app id.
        for (GWBaseData data : baseDataList) {
            if (data.getAppId().equals(appId)) {
                return data;
            }
        }
        return null;
    }

    public void showLoadingDialog() {
        // Creates the dialog on first use and shows it only if it is not already showing, so
        // repeated calls never stack dialogs.
        Dialog dialog = loadingDialog;
        if (dialog != null && !dialog.isShowing()) {
            loadingDialog.show();
        } else {
            if (loadingDialog == null) {
                loadingDialog = new NoInternetDialog(context);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to a holder class. Any other value, including -1, falls to the icon
        // holders.
        switch (viewType) {
            case TYPE_NATIVE:
                return new ExternalOfferHolder(LayoutInflater.from(parent.getContext())
                        .inflate(IxbeNiaLayoutIds.gw_holder_video_external, parent, false), gwData.getNativeAdId(), configuration);
            case TYPE_VIDEO:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(IxbeNiaLayoutIds.gw_holder_video, parent, false), configuration, bitmapCache, player, this);
            case TYPE_BANNER:
                return new MiniGameHolder(LayoutInflater.from(parent.getContext())
                        .inflate(IxbeNiaLayoutIds.gw_holder_banner, parent, false));
            default:
                // Portrait uses single-column holders and landscape uses dual-column ones; both
                // inflate the same layout.
                if (portrait) {
                    return new SingleColumnHolder(LayoutInflater.from(parent.getContext())
                            .inflate(IxbeNiaLayoutIds.gw_holder_icons, parent, false), configuration, bitmapCache, this, impressionTracker);
                }
                return new DualColumnHolder(LayoutInflater.from(parent.getContext())
                        .inflate(IxbeNiaLayoutIds.gw_holder_icons, parent, false), configuration, bitmapCache, this, impressionTracker);
        }
    }
}
