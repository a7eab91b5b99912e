package promo.image.cache;

import java.util.Objects;
import app.utils.CommonUtilsKt;
import app.links.Logger2;
import lib.common.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes one cache file. Callers share one instance per path through CachePool and lock
 * on it around file access.
 */
public class ImageFileCache {
  public String tag = "PromoCreativeImageCache";

  public final String filePath;

  /**
   * Constructor.
   *
   * @param filePath Path of the image file on the file system.
   */
  public ImageFileCache(String filePath) {
    CommonUtilsKt.requireNonEmpty(filePath, "filePath must not be empty");
    this.filePath = filePath;
  }

  /**
   * Reads binary data from the cache file.
   *
   * @return Byte array that has been read from cache (can be empty) or null if there is no file.
   */
  public final byte[] readFile(String filePath) throws IOException {
    // A missing file yields null, while an existing empty file yields a zero-length array. Callers
    // treat the two cases differently.
    File sh = new File(filePath);
    if (!sh.exists()) {
      Logger2.verbose(tag, "No file: " + filePath);
      return null;
    }

    Logger2.verbose(tag, "Reading data from file: " + filePath);
    File file = new File(filePath);
    Objects.requireNonNull(file, "No input File specified");
    return StringUtils.toByteArray(new BufferedInputStream(new FileInputStream(file)));
  }

  /**
   * Writes binary data to a file.
   *
   * @param data In binary.
   */
  public final void writeFile(String filePath, byte[] data) throws IOException {
    // Overwrites any existing file. The parent directory must already exist.
    Logger2.verboseFormat(tag, "Writing data (%d B) to file %s", data.length, filePath);
    File file = new File(filePath);
    Objects.requireNonNull(data, "No input byte array specified");
    Objects.requireNonNull(file, "No output File specified");
    StringUtils.copy(new ByteArrayInputStream(data), new BufferedOutputStream(new FileOutputStream(file)));
  }
}
