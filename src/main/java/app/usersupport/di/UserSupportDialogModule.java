/*
 * Wires the user-support dialog from a core component. The constructor builds a context provider
 * and a DoubleCheck-cached preferences provider. createStorage combines the network component from
 * ServiceLocator, those cached preferences and the app context into a new repository. inject fills
 * a dialog fragment's config and repository, and getDependencies builds a UserSupportImpl from a
 * fresh repository, the activity, the config and the app scope. The core component must be an
 * AppComponent, because the context is read through a cast.
 */
package app.usersupport.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.component.NetworkComponent;
import app.component.ServiceLocator;
import app.di.CoreComponent;
import app.di.AppComponent;
import app.usersupport.UserSupport;
import app.usersupport.UserSupportImpl;
import app.usersupport.data.UserSupportRepositoryImpl;
import app.usersupport.data.UserSupportStoreFactory;
import dagger.internal.Preconditions;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;

import androidx.fragment.app.FragmentActivity;

import kotlinx.coroutines.CoroutineScope;

public final class UserSupportDialogModule implements UserSupportDialogComponent {
  public final CoreComponent coreComponent;

  public final FragmentActivity fragmentManager;

  public javax.inject.Provider<Context> contextProvider;

  public javax.inject.Provider<SharedPreferences> userSupportPreferencesProvider;

  public UserSupportDialogModule(
      CoreComponent coreComponent, FragmentActivity fragmentManager, UserSupportDeps userSupportDeps) {

    this.coreComponent = coreComponent;
    this.fragmentManager = fragmentManager;
    this.contextProvider = new ContextProvider(coreComponent);
    // DoubleCheck keeps the first value it gets, so every repository built here shares one
    // SharedPreferences; the shared store factory instance is passed as a second dependency.
    this.userSupportPreferencesProvider = dagger.internal.DoubleCheck.provider(new UserSupportPreferencesFactory(contextProvider, UserSupportStoreFactory.InstanceHolder.INSTANCE));
  }

  /**
   * Each call makes a new repository, and only the preferences object is reused; checkNotNull
   * throws NullPointerException if the service locator or core component returns null.
   */
  public final UserSupportRepositoryImpl createStorage() {
    NetworkComponent requestExecutor = ServiceLocator.getNetworkComponent();
    Preconditions.checkNotNull(requestExecutor);
    SharedPreferences preferences = userSupportPreferencesProvider.get();
    // Throws ClassCastException if the core component is not an AppComponent.
    Context context = ((AppComponent) coreComponent).context;
    Preconditions.checkNotNull(context);
    return new UserSupportRepositoryImpl(requestExecutor, preferences, context);
  }

  @Override
  public void inject(UserSupportDialogFragment userSupportDialogFragment) {
    Config config = coreComponent.getConfig();
    Preconditions.checkNotNull(config);
    userSupportDialogFragment.config = config;
    // Each injected fragment gets its own repository, not one shared with getDependencies.
    userSupportDialogFragment.repository = createStorage();
  }

  @Override
  public UserSupport getDependencies() {
    UserSupportRepositoryImpl storage = createStorage();
    Config config = coreComponent.getConfig();
    Preconditions.checkNotNull(config);
    CoroutineScope scope = coreComponent.getAppScope();
    Preconditions.checkNotNull(scope);
    // The FragmentActivity stored in the fragmentManager field is what gets passed here.
    return new UserSupportImpl(
        storage,
        fragmentManager,
        config,
        scope);
  }

  /** Supplies the application context held by the core component implementation. */
  public static final class ContextProvider implements javax.inject.Provider<Context> {
    public final CoreComponent coreComponent;

    public ContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      Context context = ((AppComponent) coreComponent).context;
      Preconditions.checkNotNull(context);
      return context;
    }
  }
}
