package app.usersupport.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.RequestExecutor;
import app.di.CoreComponent;
import app.core.di.DaggerAppComponent;
import app.usersupport.UserSupport;
import app.usersupport.UserSupportImpl;
import app.usersupport.data.UserSupportRepositoryImpl;
import app.usersupport.data.UserSupportStoreFactory;
import dagger.internal.Preconditions;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;

import j.m.d.w;

import o.a.d0;

/**
 * Builds user-support objects from a CoreComponent. Several reads cast it to DaggerAppComponent,
 * so another implementation fails with ClassCastException at those reads.
 */
public final class UserSupportDialogModule implements UserSupportDialogComponent {
  public final CoreComponent coreComponent;

  public final w fragmentManager;

  public m.a.a<Context> contextProvider;

  public m.a.a<SharedPreferences> userSupportPreferencesProvider;

  public UserSupportDialogModule(
      CoreComponent coreComponent, w fragmentManager, UserSupportDeps userSupportDeps) {

    this.coreComponent = coreComponent;
    this.fragmentManager = fragmentManager;
    // contextProvider must be assigned before the next line passes it into the preferences
    // factory, or null would be captured.
    this.contextProvider = new ContextProvider(coreComponent);
    this.userSupportPreferencesProvider = l.b.b.b(new UserSupportPreferencesFactory(contextProvider, UserSupportStoreFactory.InstanceHolder.INSTANCE));
  }

  /**
   * Returns a new repository on every call, so inject and getDependencies never share one. The
   * context is read from the same field ContextProvider reads.
   */
  public final UserSupportRepositoryImpl createStorage() {
    RequestExecutor requestExecutor = ((DaggerAppComponent) coreComponent).provideRequestExecutorProvider.get();
    Preconditions.checkNotNull(requestExecutor);
    SharedPreferences preferences = userSupportPreferencesProvider.get();
    Context context = ((DaggerAppComponent) coreComponent).context;
    Preconditions.checkNotNull(context);
    return new UserSupportRepositoryImpl(requestExecutor, preferences, context);
  }

  @Override
  public void inject(UserSupportDialogFragment userSupportDialogFragment) {
    // Fills the fragment's public config and repository fields; config is checked before it is
    // assigned.
    Config config = coreComponent.getConfig();
    Preconditions.checkNotNull(config);
    userSupportDialogFragment.config = config;
    userSupportDialogFragment.repository = createStorage();
  }

  @Override
  public UserSupport getDependencies() {
    // Storage is built first, so its lookups run before the config and scope lookups.
    UserSupportRepositoryImpl storage = createStorage();
    Config config = coreComponent.getConfig();
    Preconditions.checkNotNull(config);
    d0 scope = coreComponent.getScope();
    Preconditions.checkNotNull(scope);
    return new UserSupportImpl(
        storage,
        fragmentManager,
        config,
        scope);
  }

  /** Supplies the application context held by the core component implementation. */
  public static final class ContextProvider implements m.a.a<Context> {
    public final CoreComponent coreComponent;

    public ContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      Context context = ((DaggerAppComponent) coreComponent).context;
      Preconditions.checkNotNull(context);
      return context;
    }
  }
}
