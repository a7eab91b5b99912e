/*
 * Exposes the app's push_message drawable resource id as a constant.
 */
package app.resources3;

import com.ixtenix.sabretooth.R;

/**
 * Drawable resource ids.
 */
public final class Drawables {
  public static final int push_message = R.drawable.push_message;
}
