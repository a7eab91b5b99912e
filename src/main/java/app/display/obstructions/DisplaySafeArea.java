/*
 * Holds the four pixel insets of a display safe area and can turn them into a JSON object, compare
 * them field by field, or print them for logs. Values are stored as given, with no range check, so
 * negative or zero insets pass through unchanged.
 */
package app.display.obstructions;

import androidx.annotation.NonNull;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.links.Logger2;

public class DisplaySafeArea {
	public int top;
	public int bottom;
	public int left;
	public int right;

	public DisplaySafeArea() {
	}

	public DisplaySafeArea(int top, int bottom, int left, int right) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}

	/**
	 * Builds a fresh object on each call; if a put fails the error is logged and the object is
	 * still returned, holding only the keys written before the failure.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("top", top);
			json.put("bottom", bottom);
			json.put("left", left);
			json.put("right", right);
		} catch (JSONException e) {
			Logger2.error("DisplaySafeArea", "Failed creating display DisplaySafeArea JSON", e);
		}
		return json;
	}

	/**
	 * Two areas are equal only when all four insets match; any other type, including null, yields
	 * false.
	 */
	@Override
	public boolean equals(final Object o) {
		if(o instanceof DisplaySafeArea) {
			final DisplaySafeArea safeArea = (DisplaySafeArea)o;
			return safeArea.left == left &&
			       safeArea.right == right &&
			       safeArea.top == top &&
			       safeArea.bottom == bottom;
		}
		return false;
	}

	@NonNull
	@Override
	public String toString() {
		// Locale.US keeps the numbers in ASCII digits whatever the device locale; the order
		// printed is left, right, top, bottom.
		return String.format(
			Locale.US,
			"DisplaySafeArea -> left: %d, right: %d, top: %d, bottom: %d",
			left,
			right,
			top,
			bottom
		);
	}
}
