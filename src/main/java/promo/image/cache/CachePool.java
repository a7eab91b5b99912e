/*
 * Maps cache file paths to ImageFileCache objects shared between handlers.
 */
package promo.image.cache;

import java.util.HashMap;

public class CachePool {
  public final HashMap<String, ImageFileCache> entries = new HashMap<>();
}
