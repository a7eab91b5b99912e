/*
 * Assembles the video gallery's object graph from a core component. The constructor chains
 * providers. Nested providers read analytics, the remote-config JsonParser, the context and the
 * app scope from the core component. A DoubleCheck provider caches SharedPreferences, and
 * TrackerSettingsFactory builds VideoGalleryStorage from those preferences and the parser.
 * VideoGalleryTrackerFactory combines four of these into a VideoGalleryTrackerImpl and is wrapped
 * in DoubleCheck, so getGalleryFactory and getTracker share one tracker, while the other getters
 * forward core values after null checks.
 */
package app.videogallery.deps;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.core.Analytics;
import app.cache.log.JsonParser;
import app.di.CoreComponent;
import app.di.AppComponent;
import dagger.internal.Preconditions;
import app.videogallery.impl.VideoGalleryFactory;
import app.videogallery.tracker.TrackerSettingsFactory;
import app.videogallery.tracker.VideoGalleryStorage;
import app.videogallery.tracker.VideoGalleryTrackerFactory;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerImpl;

import kotlinx.coroutines.CoroutineScope;

public final class VideoGalleryDiModule implements VideoGalleryComponent {
  public final CoreComponent coreComponent;

  public javax.inject.Provider<Analytics> sessionInfoProvider;

  public javax.inject.Provider<JsonParser> settingsStoreProvider;

  public javax.inject.Provider<Context> contextProvider;

  public javax.inject.Provider<SharedPreferences> videoGalleryPrefsProvider;

  public javax.inject.Provider<VideoGalleryStorage> trackerSettingsProvider;

  public javax.inject.Provider<CoroutineScope> clientProvider;

  public javax.inject.Provider<VideoGalleryTrackerImpl> trackerImplProvider;

  public javax.inject.Provider<VideoGalleryTracker> trackerProvider;

  public VideoGalleryDiModule(CoreComponent coreComponent, VideoGalleryDeps videoGalleryDeps) {

    this.coreComponent = coreComponent;
    // The nested providers cache nothing; each get asks the core component again and null-checks
    // the result.
    this.sessionInfoProvider = new SessionInfoProvider(coreComponent);
    this.settingsStoreProvider = new SettingsStoreProvider(coreComponent);
    this.contextProvider = new ContextProvider(coreComponent);
    // Cached by DoubleCheck, so the preferences are built once from the context on first use.
    this.videoGalleryPrefsProvider = dagger.internal.DoubleCheck.provider(new VideoGalleryPrefsProvider(contextProvider));
    // Not wrapped in DoubleCheck, so each get builds a new storage; within this module only the
    // tracker factory reads it, and that factory's result is cached.
    this.trackerSettingsProvider = new TrackerSettingsFactory(videoGalleryPrefsProvider, settingsStoreProvider);
    this.clientProvider = new ClientProvider(coreComponent);
    // The raw cast lets a factory whose get returns Object be wrapped as a Provider of
    // VideoGalleryTracker. trackerImplProvider keeps the unwrapped factory, which builds a new
    // tracker on every get. All four providers must already be assigned above, since they are
    // captured here.
    this.trackerProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) (this.trackerImplProvider = new VideoGalleryTrackerFactory(sessionInfoProvider, settingsStoreProvider, trackerSettingsProvider, clientProvider)));
  }

  @Override
  public VideoGalleryFactory getGalleryFactory() {
    // The tracker is the shared cached one, but a new VideoGalleryFactory is built on each call.
    VideoGalleryTracker tracker = trackerProvider.get();
    Session session = coreComponent.getSession();
    Preconditions.checkNotNull(session);
    return new VideoGalleryFactory(tracker, session);
  }

  @Override
  public VideoGalleryTracker getTracker() {
    // Returns the same tracker instance that getGalleryFactory passes on.
    return trackerProvider.get();
  }

  @Override
  public CoroutineScope getScope() {
    // The gallery opens screens and observes the activity's lifecycle: its work runs on the main thread.
    CoroutineScope scope = coreComponent.getMainScope();
    // Throws NullPointerException if the core component has no main scope.
    Preconditions.checkNotNull(scope);
    return scope;
  }

  @Override
  public Config getConfig() {
    Config config = coreComponent.getConfig();
    Preconditions.checkNotNull(config);
    return config;
  }

  @Override
  public Session getSession() {
    Session session = coreComponent.getSession();
    Preconditions.checkNotNull(session);
    return session;
  }

  /**
   * Supplies the core component's app scope to the tracker; this differs from getScope, which
   * returns the main scope.
   */
  public static final class ClientProvider implements javax.inject.Provider<CoroutineScope> {
    public final CoreComponent coreComponent;

    public ClientProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public CoroutineScope get() {
      CoroutineScope scope = coreComponent.getAppScope();
      Preconditions.checkNotNull(scope);
      return scope;
    }
  }

  /** Supplies the application context held by the core component implementation. */
  public static final class ContextProvider implements javax.inject.Provider<Context> {
    public final CoreComponent coreComponent;

    public ContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      // Throws ClassCastException if the core component is not an AppComponent.
      Context context = ((AppComponent) coreComponent).context;
      Preconditions.checkNotNull(context);
      return context;
    }
  }

  /**
   * Named for session info but returns the core component's Analytics instance.
   */
  public static final class SessionInfoProvider implements javax.inject.Provider<Analytics> {
    public final CoreComponent coreComponent;

    public SessionInfoProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Analytics get() {
      Analytics analytics = coreComponent.getAnalytics();
      Preconditions.checkNotNull(analytics);
      return analytics;
    }
  }

  /**
   * Returns the core component's remote-config storage, typed as JsonParser; it is read by both
   * the tracker-settings and tracker factories.
   */
  public static final class SettingsStoreProvider implements javax.inject.Provider<JsonParser> {
    public final CoreComponent coreComponent;

    public SettingsStoreProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public JsonParser get() {
      JsonParser jsonParser = coreComponent.getRemoteConfigStorage();
      Preconditions.checkNotNull(jsonParser);
      return jsonParser;
    }
  }
}
