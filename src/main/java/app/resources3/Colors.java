/*
 * Exposes the app's notification color resource id as a constant.
 */
package app.resources3;

import com.ixtenix.sabretooth.R;

/**
 * Color resource ids.
 */
public final class Colors {
  public static final int lollipop_notification_color = R.color.lollipop_notification_color;
}
