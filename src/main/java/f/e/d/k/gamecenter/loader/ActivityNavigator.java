/*
 * Loads a GameCenter for the stored Activity and can wrap it with the Authentication that
 * AuthenticationFactory provides.
 */
package f.e.d.k.gamecenter.loader;

import android.app.Activity;
import android.content.Context;

import f.e.d.k.gamecenter.AuthorizedGameCenter;
import f.e.d.k.gamecenter.GameCenter;

public final class ActivityNavigator {
  public final Activity activity;
  
  public ActivityNavigator(Activity activity, Context context) {
    this.activity = activity;
  }
  
  public final GameCenter createBinder() {
    return GameCenterFactory.INSTANCE.loadGameCenter(this.activity);
  }
  
  /**
   * Calls createBinder each time, so every controller triggers a new loadGameCenter call for the
   * activity.
   */
  public AuthorizedGameCenter createController() {
    return GameCenterFactory.INSTANCE.wrapGameCenter(AuthenticationFactory.provideAuthentication(), createBinder());
  }
}
