/*
 * Builds a ScreenshotBackground from a CoreComponent. The constructor binds two coroutine-scope
 * providers to that component. createCache then pulls the context, device info and two dispatchers
 * from the component, null-checks each one, and hands them to ScreenCaptureFactory along with a
 * lazily resolved storage scope.
 */
package app.cache2;

import android.content.Context;

import app.device.info.AppInfo;
import app.di.AppComponent;
import app.di.CoreComponent;
import app.di.core.WrappedMainDispatcherProvider;
import app.navigation.background.ScreenshotBackground;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.DoubleCheck;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CacheFactory {
  public final FragmentActivity dispatcher;
  public final CoreComponent appComponent;

  public Provider<CoroutineScope> sessionSupplier;
  public Provider<CoroutineScope> clientSupplier;

  public CacheFactory(CoreComponent component, FragmentActivity dispatcher, CacheModule module) {
    this.dispatcher = dispatcher;
    this.appComponent = component;

    sessionSupplier = new SessionProvider(component);
    clientSupplier = new ClientProvider(component);
  }

  /**
   * The component is cast to AppComponent, so a component of any other type fails here with
   * ClassCastException. Each checkNotNull throws NullPointerException on a null value, which stops
   * the method before ScreenCaptureFactory is reached.
   */
  public final ScreenshotBackground createCache() {
    Context applicationContext = ((AppComponent) appComponent).getContext();
    Preconditions.checkNotNull(applicationContext);

    AppInfo deviceInfo = appComponent.getDeviceInfo();
    Preconditions.checkNotNull(deviceInfo);

    CoroutineDispatcher storageDispatcher = appComponent.getStorageDispatcher();
    Preconditions.checkNotNull(storageDispatcher);

    CoroutineDispatcher defaultDispatcher = appComponent.getDefaultDispatcher();
    Preconditions.checkNotNull(defaultDispatcher);

    return ScreenCaptureFactory.createScreenCapture(
      applicationContext,
      deviceInfo,
      storageDispatcher,
      defaultDispatcher,
      dagger.internal.DoubleCheck.lazy(sessionSupplier)
    );
  }

  /**
   * Casts the component to AppComponent and wraps its default dispatcher provider's value anew on
   * every get, with no caching.
   */
  public static final class ClientProvider implements Provider<CoroutineScope> {
    public final CoreComponent appComponent;

    public ClientProvider(CoreComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CoroutineScope get() {
      CoroutineScope wrappedDispatcher = WrappedMainDispatcherProvider.provideWrappedMainDispatcher(((AppComponent) appComponent).getDefaultDispatcherProvider().get());
      Preconditions.checkNotNull(wrappedDispatcher);

      return wrappedDispatcher;
    }
  }

  /**
   * Returns the component's storage scope on each call; a null scope throws instead of being
   * returned.
   */
  public static final class SessionProvider implements Provider<CoroutineScope> {
    public final CoreComponent appComponent;

    public SessionProvider(CoreComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CoroutineScope get() {
      CoroutineScope storageScope = appComponent.getStorageScope();
      Preconditions.checkNotNull(storageScope);

      return storageScope;
    }
  }
}
