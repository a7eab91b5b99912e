/*
 * Turns ImageDownloader results into handler state. A non-empty download is written to the
 * handler's cache file and then passed to onPrepareSuccess. Zero-length data and errors go to
 * onPrepareError, and a cancel clears the handler's data.
 */
package promo.image.cache;

import app.news.PreparerListener;
import app.links.Logger2;
import app.prepare.PrepareCallback;

import java.io.File;

/**
 * Wraps the download callback: caches downloaded data and notifies the handler before the callback.
 */
public class HandlerCallback implements PrepareCallback<byte[]> {
  private static final String TAG = "PromoCreativeImageHandler";

  public final CreativeImageHandler handler;
  public final PrepareCallback callback;

  public HandlerCallback(CreativeImageHandler handler, PrepareCallback callback) {
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public void onCancel() {
    CreativeImageHandler h = handler;

    // Ends the preparation as done without data.
    h.setData(null);
    Logger2.noticeFormat(TAG, "Preparing canceled. Downloading from: '%s' - '%s'", h.url, h);
    if (callback != null) {
      callback.onCancel();
    }
  }

  @Override
  public void onError(Exception e) {
    handler.onPrepareError(callback, e);
  }

  @Override
  public void onStart() {
    for (PreparerListener listener : handler.getListeners()) {
      listener.onPrepared(handler);
    }
  }

  @Override
  public void onSuccess(byte[] data) {
    // Zero bytes count as a failure and are never cached.
    if (data.length == 0) {
      handler.onPrepareError(callback, new Exception("Downloaded zero data"));
    } else {
      try {
        ImageFileCache cache = handler.getCache();
        synchronized (cache) {
          String parent = new File(cache.filePath).getParent();
          // The cache directory may not exist yet.
          new File(parent).mkdirs();
          cache.writeFile(cache.filePath, data);
        }
      } catch (Exception e) {
        // A failed write is only reported; the bytes are still delivered below, uncached.
        Logger2.errorFormat(TAG, "Cannot write data (%d B) to cache %s - %s ", data.length,
            handler.getCache().filePath, e);
        int length = data.length;
        for (PreparerListener listener : handler.getListeners()) {
          listener.onCacheWriteError(handler, length, e);
        }
      }
      handler.onPrepareSuccess(callback, data, false);
    }
  }
}
