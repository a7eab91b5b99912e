/*
 * Downloads an image url's bytes on the calling thread and reports through the callback. onStart
 * is called first, then one of onError or onSuccess. A malformed url, any connection or read
 * exception, and a null result each end in onError.
 */
package promo.image.cache;

import android.net.Uri;

import app.links.Logger2;
import app.prepare.PrepareCallback;
import lib.common.StringUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A simple downloader.
 */
public class ImageDownloader implements Runnable {
  private static final String TAG = "PromoCreativeImageDownloader";

  public final ImageUrl source;
  public final PrepareCallback callback;

  public ImageDownloader(ImageUrl source, PrepareCallback callback) {
    this.source = source;
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.onStart();

    // The string is parsed as a Uri and rebuilt before being turned into a java.net.URL.
    final Uri uri = Uri.parse(source.url).buildUpon().build();

    URL imageUrl;
    try {
      imageUrl = new URL(uri.toString());
    } catch (MalformedURLException e) {
      Logger2.error(TAG,"MalformedURLException: " + source.url + "\n" +"exception: " + e.getMessage());
      callback.onError(e);
      return;
    }

    final byte[] loadedData;
    try {
      URLConnection connection = imageUrl.openConnection();
      connection.connect();

      InputStream inputStream = connection.getInputStream();
      try {
        loadedData = StringUtils.toByteArray(inputStream);
      } finally {
        inputStream.close();
      }
    } catch (Exception e) {
      Logger2.error(TAG, e.getMessage());
      callback.onError(e);
      return;
    }

    // A null result is treated as a failure, so onSuccess always receives an array.
    if (loadedData == null) {
      Exception exception = new Exception("Downloaded data is null");
      callback.onError(exception);
    } else {
      callback.onSuccess(loadedData);
    }

  }
}
