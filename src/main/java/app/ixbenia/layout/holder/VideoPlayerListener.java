/*
 * Follows playback for one offer's video tile and keeps its holder's state in step. When playback
 * ends, it shows the thumbnail, loads the offer's creative image into it with Picasso and clears
 * videoReady. It sets videoReady again when the player becomes ready.
 */
package app.ixbenia.layout.holder;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.ixtenix.ixbenia.data.GWOfferData;
import com.squareup.picasso.Picasso;

public class VideoPlayerListener implements Player.Listener {
    public final VideoViewHolder holder;
    public final GWOfferData offer;

    public VideoPlayerListener(VideoViewHolder holder, GWOfferData offer) {
        this.holder = holder;
        this.offer = offer;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // States other than READY and ENDED, such as buffering, leave the thumbnail and the flag
        // as they are.
        if (state == Player.STATE_ENDED) {
            holder.videoThumbnail.setVisibility(View.VISIBLE);
            Picasso.get().load(offer.getCreativeUrl()).into(holder.videoThumbnail,
                    null);
            holder.videoReady = false;
        } else if (state == Player.STATE_READY && !holder.videoReady) {
            holder.videoReady = true;
        }
    }
}
