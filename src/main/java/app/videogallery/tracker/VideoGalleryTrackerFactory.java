/*
 * Creates a VideoGalleryTrackerImpl from four providers: analytics, the JsonParser store, tracker
 * storage and a coroutine scope, each resolved when get runs. Every call yields a new tracker; the
 * video-gallery module wraps this factory in DoubleCheck to share one.
 */
package app.videogallery.tracker;

import analytics.core.Analytics;
import app.cache.log.JsonParser;

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerImpl;

import kotlinx.coroutines.CoroutineScope;

public final class VideoGalleryTrackerFactory implements dagger.internal.Factory {
  public final javax.inject.Provider<Analytics> sessionInfoProvider;

  public final javax.inject.Provider<JsonParser> settingsStoreProvider;

  public final javax.inject.Provider<VideoGalleryStorage> trackerSettingsProvider;

  public final javax.inject.Provider<CoroutineScope> clientProvider;

  public VideoGalleryTrackerFactory(
      javax.inject.Provider<Analytics> sessionInfoProvider,
      javax.inject.Provider<JsonParser> settingsStoreProvider,
      javax.inject.Provider<VideoGalleryStorage> trackerSettingsProvider,
      javax.inject.Provider<CoroutineScope> clientProvider) {
    this.sessionInfoProvider = sessionInfoProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.trackerSettingsProvider = trackerSettingsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object get() {
    // Providers are called in argument order; if any of them throws, for example on a failed null
    // check, no tracker is created.
    return new VideoGalleryTrackerImpl(sessionInfoProvider.get(), settingsStoreProvider.get(), trackerSettingsProvider.get(), clientProvider.get());
  }
}
