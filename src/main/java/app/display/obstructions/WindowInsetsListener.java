package app.display.obstructions;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

/**
 * Refreshes the display obstructions of the activity whenever the view's insets are applied.
 */
public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
	/**
	 * Recomputes obstructions on every insets pass.
	 */
	public final Activity activity;

	public WindowInsetsListener(final Activity activity) {
		this.activity = activity;
	}

	@NonNull
	@Override
	public WindowInsets onApplyWindowInsets(@NonNull final View view, @NonNull final WindowInsets windowInsets) {
		DisplayObstructionsHelper.setUp(this.activity);
		// The insets are returned unchanged, so they are not consumed here.
		return windowInsets;
	}
}
