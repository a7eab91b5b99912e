package f.e.d.k.gamecenter.loader;

import com.ixtenix.felis.authentication.Authentication;

import app.news.c0;

/**
 * Has no dependencies; get and the static method both return NavigatorModule's value after c0.h.
 */
public final class AuthenticationFactory implements l.b.c {
  @Override
  public Object get() {
    return provideAuthentication();
  }
  
  public static Authentication provideAuthentication() {
    Authentication authentication = NavigatorModule.providesAuthentication();
    c0.h(authentication);
    return authentication;
  }
}
