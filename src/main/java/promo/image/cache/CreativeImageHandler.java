/*
 * Loads one creative image's bytes, first from a file cache and otherwise over the network, and
 * reports the outcome to listeners and callbacks. prepareAsync decides under the handler's lock
 * whether to start. A call that is turned away gets onStart and onCancel, and its callback is
 * queued in pendingCallbacks. A call that starts runs a worker thread that reads the file through
 * getCache. If the cached bytes are missing, empty or unreadable, the worker starts an
 * ImageDownloader whose HandlerCallback writes the download to the file and then calls
 * onPrepareSuccess or onPrepareError. setData resets the preparing and done flags, so the handler
 * can be prepared again.
 */
package promo.image.cache;

import android.os.Looper;

import app.news.PreparerListener;
import app.utils.CommonUtilsKt;
import app.links.ImageCache;
import app.links.Logger2;
import app.prepare.PrepareCallback;
import app.prepare.PromoDecorator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares promo creative image data from cache or network.
 */
public class CreativeImageHandler {
  private static final String TAG = "PromoCreativeImageHandler";

  public final String url;
  /**
   * Created on first download from url and reused by later downloads.
   */
  public ImageUrl source;

  /**
   * Stays null until a preparation succeeds, and an error sets it back to null; isReady reports
   * whether it is non-null.
   */
  public byte[] data;
  /**
   * Filled in lazily by getCache.
   */
  public ImageFileCache cache;

  /**
   * Both flags are written together under the handler's lock in prepareAsync and setData; volatile
   * lets toString read them without that lock.
   */
  public volatile boolean preparing;
  public volatile boolean done;

  /**
   * Guarded by its own monitor; notifications iterate a copy from getListeners.
   */
  public final List<PreparerListener> listeners = new ArrayList<>();
  /**
   * Holds callbacks from calls that were turned away. Each one gets onSuccess once, when a later
   * preparation succeeds.
   */
  public final List<PrepareCallback<byte[]>> pendingCallbacks = new ArrayList<>();

  public final CachePool cachePool;
  public final String cacheDirPath;

  public CreativeImageHandler(CachePool cachePool, String cacheDirPath, String url) {
    CommonUtilsKt.requireNonNull(cachePool, "cachePool must not be null");
    CommonUtilsKt.requireNonEmpty(cacheDirPath, "cacheDirPath must not be empty");
    CommonUtilsKt.requireNonEmpty(url, "url must not be empty");

    this.cachePool = cachePool;
    this.cacheDirPath = cacheDirPath;
    this.url = url;
  }

  public void addListener(PreparerListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  /**
   * Returns a snapshot, so listeners run without holding the lock and a listener added during
   * notification causes no concurrent-modification failure.
   */
  public final ArrayList<PreparerListener> getListeners() {
    ArrayList<PreparerListener> preparerListeners = new ArrayList<>();
    synchronized (listeners) {
      preparerListeners.addAll(listeners);
    }
    return preparerListeners;
  }

  /**
   * The file name comes from ImageCache.toFileName(url) inside cacheDirPath. Handlers whose paths
   * match share one ImageFileCache, so locking that object orders reads and writes to the same
   * file across handlers. If two threads pass the null check at once, both get the same pool
   * entry.
   */
  public ImageFileCache getCache() {
    if (cache != null) {
      return cache;
    }

    String fileName = ImageCache.toFileName(url);
    String filePath = new File(cacheDirPath, fileName).getPath();
    ImageFileCache fileCache;
    // get-or-create is atomic with respect to the shared pool
    synchronized (cachePool) {
      fileCache = cachePool.entries.get(filePath);
      if (fileCache == null) {
        fileCache = new ImageFileCache(filePath);
        CommonUtilsKt.requireNonEmpty(filePath, "filePath must not be empty");
        CommonUtilsKt.requireNonNull(fileCache, "cache must not be null");
        cachePool.entries.put(filePath, fileCache);
      }
    }
    cache = fileCache;
    return cache;
  }

  /**
   * setData(null) marks the handler done without data, so a later call that does not force is
   * turned away. Queued pendingCallbacks are not told about the error; they stay queued until a
   * success.
   */
  public void onPrepareError(PrepareCallback<byte[]> callback, Exception e) {
    setData(null);
    Logger2.errorFormat(TAG, "Preparing error. Downloading from: '%s' - '%s'", url, this, e);
    for (PreparerListener listener : getListeners()) {
      listener.onPrepareError(CreativeImageHandler.this, e);
    }
    if (callback != null) {
      callback.onError(e);
    }
  }

  /**
   * setData runs first, so listeners and callbacks already see isReady() as true. They are then
   * notified in this order: listeners, the caller's callback, the queued callbacks.
   */
  public void onPrepareSuccess(PrepareCallback<byte[]> callback, byte[] data, boolean fromCache) {
    setData(data);
    if (fromCache) {
      Logger2.infoFormat(TAG, "Preparing finished. Got data (%d B) from cache %s - %s", data.length, getCache().filePath, this);
    } else {
      Logger2.infoFormat(TAG, "Preparing finished. Downloaded data (%d B) & cached to %s - %s", data.length, getCache().filePath, this);
    }
    for (PreparerListener listener : getListeners()) {
      listener.onPrepareChanged(CreativeImageHandler.this, fromCache);
    }
    if (callback != null) {
      callback.onSuccess(data);
    }

    List<PrepareCallback<byte[]>> callbacks = pendingCallbacks;
    // The unlocked isEmpty check is only a shortcut. The copy and clear below happen under the
    // lock, so each queued callback runs at most once, and a callback queued while these run waits
    // for the next success.
    if (callbacks != null && !callbacks.isEmpty()) {
      final ArrayList<PrepareCallback<byte[]>> list = new ArrayList<>();
      synchronized (pendingCallbacks) {
        list.addAll(pendingCallbacks);
        pendingCallbacks.clear();
      }

      for (PrepareCallback<byte[]> cb : list) {
        cb.onSuccess(data);
      }
    }
  }

  public boolean isReady() {
    return data != null;
  }

  /**
   * Prepares the image data asynchronously by reading it from cache or
   * downloading it, if not found there. This method mutates the handler.
   * @param callback Callback to be executed after data is loaded/downloaded.
   * @param forceDownload If true, prepares again even if already done.
   */
  public void prepareAsync(PrepareCallback<byte[]> callback, boolean forceDownload) {
    Logger2.verboseFormat(TAG, "PrepareAsync - force= '%s' - '%s'", forceDownload, this);

    boolean wontPrepare;
    synchronized (this) {
      // Example: preparing=false, done=true, forceDownload=false turns the call away; with
      // forceDownload=true it starts and clears done.
      wontPrepare = preparing || (!forceDownload && done);
      if (wontPrepare) {
        Logger2.infoFormat(TAG, "Won't prepare - preparing=%b, done=%b, force=%b - %s", preparing, done, forceDownload, this);
      } else {
        preparing = true;
        done = false;
      }
    }

    // Called on every call, including calls that are turned away.
    callback.onStart();

    // wrap the callback when the calling thread has a Looper
    final PrepareCallback target = Looper.myLooper() != null ? new PromoDecorator(callback) : callback;

    if (wontPrepare) {
      // The caller's callback is cancelled now, but its possibly decorated target is queued and
      // later gets onSuccess from onPrepareSuccess.
      callback.onCancel();
      synchronized (pendingCallbacks) {
        pendingCallbacks.add(target);
      }
      return;
    }

    // The worker thread does the file read, so prepareAsync returns at once.
    new Thread(new Runnable() {
      @Override
      public void run() {
        Logger2.debugFormat(TAG, "Preparing started... '%s'", CreativeImageHandler.this);
        for (PreparerListener listener : getListeners()) {
          listener.onPreparing(CreativeImageHandler.this);
        }

        boolean readFromCache = false;
        boolean readable = true;
        byte[] data = null;
        try {
          ImageFileCache cache = getCache();
          // Holding the shared cache lock keeps this read from interleaving with HandlerCallback's
          // write to the same file.
          synchronized (cache) {
            data = cache.readFile(cache.filePath);
          }
        } catch (Exception e) {
          // An unreadable cache is not final; readFromCache stays false and the code falls through
          // to the download.
          readable = false;
          Logger2.errorFormat(TAG, "Cannot read data from cache: '%s' - '%s'", getCache().filePath, CreativeImageHandler.this, e);
          for (PreparerListener listener : getListeners()) {
            listener.onFailure(CreativeImageHandler.this, e);
          }
        }

        // Three cases: null (no file) and zero length both lead to a download; only non-empty
        // bytes finish from cache.
        if (readable) {
          if (data == null) {
            Logger2.noticeFormat(TAG, "No cache: '%s' - '%s'", getCache().filePath, CreativeImageHandler.this);

          } else if (data.length == 0) {
            Logger2.warnFormat(TAG, "Got zero data from cache: '%s' - '%s' ", getCache().filePath, CreativeImageHandler.this);
            for (PreparerListener listener : getListeners()) {
              listener.onPreparing(CreativeImageHandler.this);
            }

          } else {
            onPrepareSuccess(target, data, true);
            readFromCache = true;
          }
        }

        if (!readFromCache) {
          Logger2.debugFormat(TAG, "Cache not valid, downloading... '%s'", CreativeImageHandler.this);
          // HandlerCallback writes the downloaded bytes to the cache before passing the result to
          // target.
          PrepareCallback<byte[]> callback = new HandlerCallback(CreativeImageHandler.this, target);
          if (source == null) {
            source = new ImageUrl(url);
          }
          ImageUrl imageUrl = source;
          CommonUtilsKt.requireNonNull(callback, "feedback must not be null");
          PrepareCallback feedback = Looper.myLooper() != null ? new PromoDecorator<>(callback) : callback;
          // The download runs on its own thread, so this worker ends right after starting it.
          new Thread(new ImageDownloader(imageUrl, feedback)).start();
        }
      }
    }).start();
  }

  public void setData(byte[] data) {
    // The data and both flags change together under the same lock prepareAsync checks, so a new
    // call never sees half of an update.
    synchronized (this) {
      this.data = data;
      preparing = false;
      done = true;
    }
  }


  @Override
  public String toString() {
    // getCache here can create and register a pool entry as a side effect.
    return String.format("[PromoCreativeImageHandler: url=%s, FilePath=%s, IsPreparing=%b, IsDone=%b, IsReady=%b]",
        url, getCache().filePath, preparing, done, isReady());
  }
}
