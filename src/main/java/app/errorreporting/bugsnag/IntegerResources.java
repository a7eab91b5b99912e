/*
 * Named int constants in a final holder. As static final literals, their values are inlined into
 * reading classes at compile time, so edits need recompiled callers.
 */
package app.errorreporting.bugsnag;

public final class IntegerResources {
  public static final int abc_config_activityDefaultDur = 2131427328;
  
  public static final int abc_config_activityShortDur = 2131427329;
  
  public static final int cancel_button_image_alpha = 2131427333;
  
  public static final int config_tooltipAnimTime = 2131427335;
  
  public static final int felis_error_reporting_bugsnag_max_breadcrumbs = 2131427341;
  
  public static final int status_bar_notification_info_maxnum = 2131427365;
}
