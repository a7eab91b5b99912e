package app.interstitial2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import app.R;
import app.links.Logger2;
import app.ui.DialogController;
import app.ui.touch.ColorFilterEffect;
import app.util.DisplayUtil;

/**
 * Shows a WebView in a container, either in the activity or in the dialog when one exists.
 */
public abstract class InterstitialViewHelper extends DialogController {

    public WebView webView;
    public final Activity activity;
    public final int containerId;
    public String contentUrl;

    /**
     * Volatile so a write from another thread is seen here.
     */
    public volatile boolean isContentReady;

    public boolean orientationLocked = false;

    public long lastShownMillis;
    /**
     * Close-callback URL of the shown content; the close button's TouchListener reports the
     * close, wait and load durations to it (dtClose, dtWait, dtLoad).
     */
    public String closeUrl;
    public long loadStartedAt;
    public long loadedAt;
    public boolean showing;
    public long lastDismissedMillis;

    public InterstitialViewHelper(Activity activity, int containerId) {
        this.isContentReady = false;

        this.activity = activity;
        this.containerId = containerId;
    }

    @Override
    public void onHide() {
        // Restores sensor landscape, not the orientation in effect before the lock.
        if (orientationLocked) {
            orientationLocked = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        ViewGroup layout;

        if (dialog == null) {
            layout = activity.findViewById(containerId);
        } else {
            layout = dialog.findViewById(containerId);
        }

        ViewGroup webViewPlaceholder = layout.findViewById(R.id.newsWebViewPlaceholder);
        // Detaches the WebView before the container is cleared. The same instance is added again
        // on the next show, and addView fails for a view that still has a parent.
        if (webViewPlaceholder != null)
            webViewPlaceholder.removeView(webView);

        layout.setVisibility(View.GONE);

        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }

    }

    @Override
    public boolean isVisibleNow() {
        dismissInterstitial();
        return true;
    }

    public abstract void onDisplayFailed();

    public abstract void dismissInterstitial();

    @Override
    public void onShow() {
        if (!isContentReady) {
            onDisplayFailed();
            return;
        }

        ViewGroup layout;

        if (dialog == null) {
            layout = activity.findViewById(containerId);
        } else {
            layout = dialog.findViewById(containerId);
        }
        // Existing children mean a previous show was not cleaned up, so this one is refused.
        if (layout.getChildCount() > 0) {
            onDisplayFailed();
            return;
        }
        final Resources res = activity.getResources();
        // Landscape with a scale factor of exactly 1 is forced to portrait; onHide undoes it.
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && Float.compare(ResourcesCompat.getFloat(res, R.dimen.scaleFactor), 1) == 0) {
            orientationLocked = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (dialog == null) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            inflater.inflate(R.layout.news_html_fullscreen, layout);
        } else {
            final LayoutInflater inflater = dialog.getLayoutInflater();
            inflater.inflate(R.layout.news_html_fullscreen, layout);
        }

        long shownAtMillis = System.currentTimeMillis();

        // the close button only appears after a short delay
        layout.findViewById(R.id.closeNewsHtml).setVisibility(View.GONE);
        layout.findViewById(R.id.closeNewsHtml).setOnTouchListener(new TouchListener(this, shownAtMillis) {
        });

        layout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips if no longer shown when the delay ends.
                if (!shown) return;

                if (layout != null && layout.findViewById(R.id.closeNewsHtml) != null) {
                    layout.findViewById(R.id.closeNewsHtml).setVisibility(View.VISIBLE);
                }
            }
        }, 1000);

        ViewGroup webViewPlaceholder = layout.findViewById(R.id.newsWebViewPlaceholder);
        if (webViewPlaceholder == null) {
            onDisplayFailed();
            return;
        }

        // The requested rotation has not taken effect yet, but this branch needs a factor other
        // than 1, so it never runs after the lock above. Width is two thirds of the screen height:
        // 1080 px gives 720 px.
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && Float.compare(ResourcesCompat.getFloat(res, R.dimen.scaleFactor), 1) != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webViewPlaceholder.getLayoutParams();
            final DisplayMetrics metrics = new DisplayMetrics();
            DisplayUtil.getDisplay2(activity).getMetrics(metrics);

            params.width = Math.round((2f / 3f) * metrics.heightPixels);
            webViewPlaceholder.setLayoutParams(params);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Checked after inflating, so a failure here leaves the inflated layout in the container.
        if (webView == null) {
            onDisplayFailed();
            return;
        }
        webViewPlaceholder.addView(webView, layoutParams);
        layout.setVisibility(View.VISIBLE);

        Logger2.logEvent("O7InterstitialViewHelper", "setLastAdShown");
        activity.getSharedPreferences("prefs", 0).edit()
                .putLong("Interstital.lastO7InterstitialShown", System.currentTimeMillis())
                .apply();
    }


    /**
     * The close button's touch feedback: a completed tap closes its owner (TouchFeedbackListener).
     */
    public static class TouchListener extends ColorFilterEffect {
        public final InterstitialViewHelper owner;
        public final long shownAt;

        public TouchListener(InterstitialViewHelper owner, long shownAt) {
            this.owner = owner;
            this.shownAt = shownAt;
        }
    }
}
