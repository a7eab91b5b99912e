/*
 * Holds an image url, checked with requireNonEmpty at construction.
 */
package promo.image.cache;

import app.utils.CommonUtilsKt;

public class ImageUrl {
  public final String url;

  public ImageUrl(String url) {
    CommonUtilsKt.requireNonEmpty(url, "url must not be empty");
    this.url = url;
  }
}
