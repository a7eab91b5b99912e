/*
 * Exposes the notification title and text view ids as constants of this package.
 */
package app.resources3;

import com.ixtenix.sabretooth.R;

/**
 * View ids.
 */
public final class ViewIds {
  public static final int o7_notification_title = R.id.o7_notification_title;

  public static final int o7_notification_text = R.id.o7_notification_text;
}
