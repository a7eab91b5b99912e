/*
 * Binds a video offer tile. The constructor finds the player, image, text and sound-toggle views
 * and shows or hides the ad label from the configuration. toggleSound flips the player's volume
 * and remembers the choice in shared preferences. OfferClickListener handles taps on an offer.
 * When offline it shows the adapter's loading dialog; for CP offers it logs a click, launches the
 * installed advertiser app, or posts a PromoOfferTask to a short-lived worker thread behind a
 * spinner. videoReady is shared with VideoPlayerListener, which sets and clears it as playback
 * changes.
 */
package app.ixbenia.layout.holder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.component.ServiceLocator;
import app.ixbenia.IxbeNiaDrawableIds;
import ixbenia.IxbeNiaIds;
import app.ixbenia.events.IxbeNiaClickEvent;
import app.ixbenia.events.IxbeNiaCloseEvent;
import app.ixbenia.layout.IxbeNiaAdapter;
import app.ixbenia.layout.Tappable;
import ixbenia.offer.OfferBackend;
import ixbenia.offer.PromoOfferTask;
import ixbenia.ui.dialog.SpinnerDialog;
import app.links.Logger2;
import app.utils.CommonUtilsKt;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixtenix.ixbenia.ui.views.GWOutlineTextView;
import com.ixtenix.ixbenia.configuration.GWConfiguration;
import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWOfferData;

public class VideoViewHolder extends IxbeniaViewHolder {
    public OfferBackend urlBuilder;
    public ExoPlayer player;
    public PlayerView playerView;
    public ImageView videoIcon;
    public ImageView videoThumbnail;
    /**
     * Set by VideoPlayerListener when the player is ready and cleared when playback ends.
     */
    public boolean videoReady;
    public TextView titleText;
    public GWOutlineTextView actionButton;
    public TextView adLabel;
    public AppCompatImageView soundToggle;

    public final Tappable listener;

    public VideoViewHolder(@NonNull View itemView, GWConfiguration configuration, OfferBackend urlBuilder,
                           ExoPlayer player, Tappable listener) {
        super(itemView);
        this.urlBuilder = urlBuilder;
        this.player=player;
        this.listener = listener;
        playerView = itemView.findViewById(IxbeNiaIds.player_view);
        videoIcon = itemView.findViewById(IxbeNiaIds.imageview_video_icon);
        videoThumbnail = itemView.findViewById(IxbeNiaIds.imageview_video_thumbnail);
        titleText = itemView.findViewById(IxbeNiaIds.textview_video_title);
        adLabel = itemView.findViewById(IxbeNiaIds.textview_video_ad_label);
        // Looked up inside the player view rather than the item view, because the toggle belongs
        // to the player's controller layout.
        soundToggle = playerView.findViewById(IxbeNiaIds.exo_toggle_sound);
        actionButton = itemView.findViewById(IxbeNiaIds.otextview_video_button);
        // Keeps the controller and its sound toggle on screen when the video is touched.
        playerView.setControllerHideOnTouch(false);

        if (configuration.isShowAdLabel()) {
            adLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space, so the layout does not shift when it is hidden.
            adLabel.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The stored flag flips on each call. With nothing stored it defaults to true, so the first
     * call mutes the player, stores false and shows the sound-off icon; the next call sets volume
     * 0.8, stores true and shows the sound-on icon. With no player, nothing changes, not even the
     * preference.
     */
    public void toggleSound(View view){
        SharedPreferences sharedPreferences = itemView.getContext().getSharedPreferences("NewsHelper.VideoNews", Context.MODE_PRIVATE);
        boolean isMuted = sharedPreferences.getBoolean("soundPreference", true);

        if(player!=null){
            if(isMuted){
                player.setVolume(0f);
                sharedPreferences.edit().putBoolean("soundPreference",false).apply();
                soundToggle.setImageResource(IxbeNiaDrawableIds.gw_btn_sound_off);
            }else {
                player.setVolume(0.8f);
                sharedPreferences.edit().putBoolean("soundPreference",true).apply();
                soundToggle.setImageResource(IxbeNiaDrawableIds.gw_btn_sound_on);
            }
        }
    }

    /**
     * Inner class, so it uses the outer holder's itemView, listener and urlBuilder.
     */
    public class OfferClickListener implements View.OnClickListener {

        public GWOfferData offer;

        public OfferClickListener(GWOfferData offer) {
            this.offer = offer;

        }

        @Override
        public void onClick(View v) {
            // Offline taps only show the adapter's loading dialog and log nothing.
            if (!CommonUtilsKt.isNetworkAvailable(itemView.getContext())) {
                ((IxbeNiaAdapter) listener).showLoadingDialog();
            } else {
                // Offers of any type other than CP are ignored.
                if (offer.getType() == GWBaseData.ItemType.CP) {

                    ServiceLocator.getAnalytics().logEventIfActive(
                            new IxbeNiaClickEvent(offer.getUnitTypeStr(), offer.getAppId(),
                                    offer.getRowIdx(), offer.getColIdx(),
                                    offer.getType().getName(), offer.prepareItemConf())
                    );

                    GWBaseData item = offer;
                    Context context = itemView.getContext();
                    OfferBackend backend = urlBuilder;
                    Logger2.log("CommonUtils", "Starting promo offer " + item.getAppId());
                    // background-priority worker thread for the promo offer task
                    HandlerThread thread = new HandlerThread("AdvertiserWorker", 10);
                    thread.start();
                    Looper looper = thread.getLooper();
                    Handler handler = new Handler(looper);
                    boolean openFallback = true;
                    // If the advertiser app launches, no task or spinner is created and the thread
                    // just quits.
                    if (CommonUtilsKt.isPackageInstalled(context, item.getAppId())) {
                        try {
                            CommonUtilsKt.launchApp(context, item.getAppId());
                            openFallback = false;
                        } catch (ActivityNotFoundException e) {
                            Logger2.log("CommonUtils", "Cannot open presumably installed advertiser "
                                    + item.getAppId());
                        }
                    }
                    if (openFallback) {
                        SpinnerDialog spinnerDialog = new SpinnerDialog(context);
                        spinnerDialog.show();
                        // The spinner is handed to PromoOfferTask, which runs on the worker
                        // thread's looper as soon as it is dequeued.
                        handler.postDelayed(new PromoOfferTask(item, context, backend, spinnerDialog), 0L);
                    }
                    // Lets an already posted task run, then ends the worker thread.
                    thread.quitSafely();

                    // Logged on every CP click, whichever path was taken.
                    ServiceLocator.getAnalytics().logEventIfActive(
                            new IxbeNiaCloseEvent("CP")
                    );

                }
            }

        }


    }
}
