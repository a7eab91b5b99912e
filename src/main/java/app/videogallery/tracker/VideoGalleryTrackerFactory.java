package app.videogallery.tracker;

import analytics.core.Analytics;
import app.cache.log.JsonParser;

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerImpl;

import o.a.d0;

/**
 * Each get builds a new VideoGalleryTrackerImpl. All four providers are queried during that call,
 * so their lookups and checks run then, not at construction.
 */
public final class VideoGalleryTrackerFactory implements l.b.c {
  public final m.a.a<Analytics> sessionInfoProvider;

  public final m.a.a<JsonParser> settingsStoreProvider;

  public final m.a.a<VideoGalleryStorage> trackerSettingsProvider;

  public final m.a.a<d0> clientProvider;

  public VideoGalleryTrackerFactory(
      m.a.a<Analytics> sessionInfoProvider,
      m.a.a<JsonParser> settingsStoreProvider,
      m.a.a<VideoGalleryStorage> trackerSettingsProvider,
      m.a.a<d0> clientProvider) {
    this.sessionInfoProvider = sessionInfoProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.trackerSettingsProvider = trackerSettingsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object get() {
    return new VideoGalleryTrackerImpl(sessionInfoProvider.get(), settingsStoreProvider.get(), trackerSettingsProvider.get(), clientProvider.get());
  }
}
