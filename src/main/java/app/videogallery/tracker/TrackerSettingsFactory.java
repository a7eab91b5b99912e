/*
 * Builds a new VideoGalleryStorage on each get from the current values of its preferences and
 * parser providers; it keeps no cache, so sharing one storage depends on how it is wrapped.
 */
package app.videogallery.tracker;

import android.content.SharedPreferences;

import app.cache.log.JsonParser;

public final class TrackerSettingsFactory implements dagger.internal.Factory {
  public final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public final javax.inject.Provider<JsonParser> settingsStoreProvider;

  public TrackerSettingsFactory(
      javax.inject.Provider<SharedPreferences> preferencesProvider,
      javax.inject.Provider<JsonParser> settingsStoreProvider) {
    this.preferencesProvider = preferencesProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public Object get() {
    // Both providers are called on every get, preferences first.
    return new VideoGalleryStorage(preferencesProvider.get(), settingsStoreProvider.get());
  }
}
