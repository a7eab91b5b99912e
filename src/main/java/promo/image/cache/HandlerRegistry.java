package promo.image.cache;

import app.utils.CommonUtilsKt;

import java.util.HashMap;

public class HandlerRegistry {
  public final HashMap<String, CreativeImageHandler> handlers = new HashMap<>();

  /**
   * Must be assigned before getHandler creates a handler, because the handler constructor rejects
   * a null pool.
   */
  public CachePool cachePool;

  public HandlerRegistry() {}

  /**
   * Returns the handler registered for the given url, creating and
   * registering a new one if none exists yet.
   *
   * @param url Url the handler needs.
   * @param cacheDirPath Cache directory path for a newly created handler.
   * @return The handler for the given url.
   */
  public CreativeImageHandler getHandler(String url, String cacheDirPath) {
    CreativeImageHandler h;
    // Lookup and insert share one lock, so each url gets exactly one handler.
    synchronized (this) {
      h = handlers.get(url);

      if (h == null) {
        h = new CreativeImageHandler(cachePool, cacheDirPath, url);

        CommonUtilsKt.requireNonEmpty(url, "url must not be empty");
        CommonUtilsKt.requireNonNull(h, "handler must not be null");

        handlers.put(url, h);
      }
    }
    return h;
  }
}
