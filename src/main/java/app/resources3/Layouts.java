/*
 * Exposes the app's o7_notification_small layout resource id as a constant.
 */
package app.resources3;

import com.ixtenix.sabretooth.R;

/**
 * Layout resource ids.
 */
public final class Layouts {
  public static final int o7_notification_small = R.layout.o7_notification_small;
}
