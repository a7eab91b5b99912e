package f.e.d.k.gamecenter.loader;

import com.ixtenix.felis.authentication.Authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Has no dependencies; get and the static method both return GameCenterFactory's value after a null check.
 */
public final class AuthenticationFactory implements Factory<Authentication> {
  @Override
  public Authentication get() {
    return provideAuthentication();
  }
  
  public static Authentication provideAuthentication() {
    Authentication authentication = GameCenterFactory.INSTANCE.getAuthentication();
    Preconditions.checkNotNullFromProvides(authentication);
    return authentication;
  }
}
