/*
 * Reacts to ExoPlayer state changes of one NewsVideoView. On a ready state with a complete rate of
 * 0, it requires the view's videoListener to be set and throws NullPointerException otherwise.
 * When playback ends, it swaps the video for the page's still views, marks the video completed and
 * releases the player.
 */
package f.e.h.a.news;

import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.Player;

import com.ixtenix.promo.news.ui.NewsVideoView;

public class VideoPlayerListener implements Player.Listener {
    public final NewsVideoView videoView;

    public VideoPlayerListener(NewsVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // A ready state with a complete rate of 0 is taken as the start of playback.
        if (playbackState == Player.STATE_READY && videoView.getPlayerCompleteRate() == 0) {
            // starting needs no work, but the news view must be set
            if ((PromoNewsView) videoView.videoListener == null) {
                throw new NullPointerException();
            }
        } else if (playbackState == Player.STATE_ENDED) {
            videoView.getPlayerCompleteRate();
            PromoNewsView promoNewsView = (PromoNewsView) videoView.videoListener;

            // swap the finished video for the still views
            if (promoNewsView.videoView.getVideoSurfaceView() instanceof TextureView) {
                // Done only for a TextureView surface: the image always returns, while the overlay
                // and its button return only if the promo has an overlay image.
                promoNewsView.image.setVisibility(View.VISIBLE);
                if (promoNewsView.promoContext.overlayImage != null) {
                    promoNewsView.overlayImage.setVisibility(View.VISIBLE);
                    promoNewsView.button.setVisibility(View.VISIBLE);
                }
                promoNewsView.videoView.setVisibility(View.INVISIBLE);
            }

            videoView.completed = true;

            // stop player
            if (videoView.player != null) {
                // Stopping, releasing and nulling the player frees it, and lets later checks such
                // as the one in dismiss see that no player remains.
                videoView.player.stop();
                videoView.player.release();
                videoView.player = null;
            }
        }
    }
}
