package app.videogallery.tracker;

import android.content.SharedPreferences;

import app.cache.log.JsonParser;

/**
 * Builds a new VideoGalleryStorage on every get, pulling preferences and the parser from their
 * providers at that moment.
 */
public final class TrackerSettingsFactory implements l.b.c {
  public final m.a.a<SharedPreferences> preferencesProvider;

  public final m.a.a<JsonParser> settingsStoreProvider;

  public TrackerSettingsFactory(
      m.a.a<SharedPreferences> preferencesProvider,
      m.a.a<JsonParser> settingsStoreProvider) {
    this.preferencesProvider = preferencesProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public Object get() {
    return new VideoGalleryStorage(preferencesProvider.get(), settingsStoreProvider.get());
  }
}
