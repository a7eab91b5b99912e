/*
 * Picks a grid button image URL from a JSON array kept in preferences, stepping by the stored
 * gridPage, then loads that image through ImageCache. It downloads the image when it is not
 * cached, and falls back to a button file already in app storage when the download fails. Loading
 * runs on the calling thread; only the ImageView update and the host observer callback are posted
 * to the UI thread, and both receive cachedDrawable, which may be null.
 */
package app.config2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixtenix.sabretooth.R;
import app.links.ImageCache;
import app.links.Logger2;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;

import org.json.JSONArray;

public class GridManager {
    public final Activity activity;
    /**
     * Written by loadGridImage and read inside the posted runnable, so the view gets whatever
     * value this holds when the runnable runs; a null clears the image.
     */
    public Drawable cachedDrawable;
    public final int buttonViewId;
    public final PreferenceMigrator host;
    public final SharedPreferences prefs;


    public GridManager(PreferenceMigrator host, Activity activity, SharedPreferences prefs, int buttonViewId) {
        this.host = host;
        this.activity = activity;
        this.prefs = prefs;
        this.buttonViewId = buttonViewId;
    }


    /**
     * Returns null when no grid download is recorded, the buttons entry is missing, or parsing or
     * indexing fails.
     */
    public final String nextButtonUrl() {
        String buttonUrl;
        if (this.prefs.getLong("lastGridDownload", 0) == 0) {
            return null;
        }
        if (this.prefs.contains("buttons")) {
            try {
                JSONArray array = new JSONArray(this.prefs.getString("buttons", null));
                int i = this.prefs.getInt("gridPage", 0) + 1;
                // wrap the page index around the number of buttons
                if (i > array.length()) {
                    // The index is 1-based after adding one and wraps past the end: with 3 buttons
                    // and gridPage 4, i goes 5 to 4, then 4 % 3 + 1 = 2, selecting array index 1.
                    // An empty array divides by zero here, which the catch turns into null.
                    i--;
                    i = (i % array.length()) + 1;
                }
                buttonUrl = array.getString(i - 1);
            } catch (Exception e) {
                e.printStackTrace();
                buttonUrl = null;
            }
        } else {
            buttonUrl = null;
        }
        // Replaces every "60.png" occurrence with the grid_button_size resource value followed by
        // ".png".
        return buttonUrl != null ? buttonUrl.replace("60.png", activity.getResources().getInteger(R.integer.grid_button_size) + ".png") : buttonUrl;
    }

    public void loadGridImage() {
        try {
            String buttonUrl = nextButtonUrl();
            URL url;
            if (buttonUrl != null) {
                url = new URL(buttonUrl);
            } else {
                url = null;
            }

            if (buttonUrl != null) {
                cachedDrawable = ImageCache.loadDrawable(activity, url);
                if (cachedDrawable == null) {
                    if (ImageCache.downloadImage(activity, url) != null) {
                        cachedDrawable = ImageCache.loadDrawable(activity, url);
                    } else {
                        // Reached only when the download also fails; it takes the first F_button
                        // file, and listFiles gives no guaranteed order.
                        File[] files = activity.getFilesDir().listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File file, String str) {
                                return str.startsWith("F_button");
                            }
                        });
                        if (files != null && files.length > 0) {
                            String name = files[0].getName();
                            URL url2 = null;
                            try {
                                // Rebuilds a path from the file name, e.g. F_button_a.png becomes
                                // button/a.png under the fixed host; if this throws, url2 stays
                                // null.
                                url2 = new URL("https://cdn.example/" + name.replace("F_", "").replace('_', '/'));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cachedDrawable = ImageCache.loadDrawable(activity, url2);
                        }
                    }
                }
            }

            // Looked up before posting so the runnable captures it; a missing view skips only the
            // image update, and the observer is still notified.
            final ImageView imageView = (ImageView) activity.findViewById(buttonViewId);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setImageDrawable(cachedDrawable);
                    }
                    Drawable drawable = cachedDrawable;
                    PreferenceMigrator.ConfigObserver configObserver = host.configObserver;
                    if (configObserver != null) {
                        configObserver.onGridImageLoaded(drawable);
                    }
                }
            });
        } catch (Exception e2) {
            // Any failure, including a malformed button URL, is logged here, and nothing is posted
            // to the UI thread.
            Logger2.error("GridManager", e2.getMessage(), e2);
        }
    }
}
