/*
 * Tints touched views with color (gray by default) and undoes the tint on release;
 * TouchFeedbackListener calls applyEffect and clearEffect, or their recursive forms when recursive
 * is set. Image views get the filter, while text views get tinted compound drawables and a blended
 * text color. Backgrounds are either filtered or, for solid colors when changeBackground is set,
 * swapped for a new drawable. Original text colors and solid backgrounds are stashed in view tags
 * -1000 and -1001 so clearEffect can restore them, so each clear should follow an apply on the
 * same view.
 */
package app.ui.touch;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ColorFilterEffect extends TouchFeedbackListener {
	public boolean recursive = false;
	public boolean changeBackground = false;
	public boolean setPressedState = true;
	public int color = Color.GRAY;
	/**
	 * Built once in the constructor from the color at that moment; assigning color later changes
	 * text and background blending but not this filter.
	 */
	public ColorFilter filter;

	public ColorFilterEffect() {
		this.filter = new PorterDuffColorFilter(this.color, PorterDuff.Mode.MULTIPLY);
	}
	
	public void applyEffect(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(filter);
			
		} else if (view instanceof TextView) {
			TextView tv = (TextView) view;
			for (Drawable d : tv.getCompoundDrawables()) {
				if (d != null) {
					d.setColorFilter(filter);
				}
			}
			
			// Saved before recoloring so clearEffect restores the whole state list, not just the
			// default color.
			tv.setTag(-1000, tv.getTextColors());
			tv.setTextColor(blendColor(tv.getTextColors().getDefaultColor(), color));
		}
		
		Drawable background = view.getBackground();
		if (background != null) {
			// replace a color background, keeping the original to restore it later
			if (changeBackground && background instanceof ColorDrawable) {
				int color = this.color;
				ColorDrawable d = (ColorDrawable) view.getBackground();
				
				view.setTag(-1001, d);
				// Blending a transparent background would keep alpha at 0 (0+255-255), so the
				// plain effect color is used instead.
				if (PixelFormat.TRANSPARENT == d.getOpacity()) {
					view.setBackgroundDrawable(new ColorDrawable(color));
				} else {
					view.setBackgroundDrawable(new ColorDrawable(blendColor(d.getColor(), color)));
				}
			} else {
				background.setColorFilter(filter);
			}
		}
		
		if (setPressedState) {
			view.setPressed(true);
		}
	}

	/**
	 * Visits children depth first and then the group itself, so a whole subtree is tinted in one
	 * call.
	 */
	public final void applyEffectRecursive(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;

			final int cc = vg.getChildCount();
			for (int i = 0; i < cc; i++) {
				View child = vg.getChildAt(i);
				applyEffectRecursive(child);
			}
		}

		applyEffect(view);
	}

	/**
	 * Computes channel1 + channel2 - 255, clamped at 0, which only darkens: with gray 136, a
	 * channel of 255 gives 136 and a channel of 100 gives 0.
	 */
	public final int blendChannel(int channel1, int channel2) {
		return Math.max(channel1 - (-channel2 + 255), 0);
	}

	public final int blendColor(int color1, int color2) {
		return Color.argb(
				blendChannel(Color.alpha(color1), Color.alpha(color2)),
				blendChannel(Color.red(color1), Color.red(color2)),
				blendChannel(Color.green(color1), Color.green(color2)),
				blendChannel(Color.blue(color1), Color.blue(color2))
		);
	}
	
	public void clearEffect(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(null);
			
		} else if (view instanceof TextView) {
			TextView tv = (TextView) view;
			for (Drawable d : tv.getCompoundDrawables()) {
				if (d != null) {
					d.clearColorFilter();
				}
			}
			
			// Present only if applyEffect ran on this view; otherwise the text color is left
			// unchanged.
			ColorStateList savedColors = (ColorStateList) tv.getTag(-1000);
			if (savedColors != null) {
				tv.setTextColor(savedColors);
			}
		}
		
		// clear bg
		Drawable background = view.getBackground();
		if (background != null) {
			// restore the saved drawable or clear the filter
			if (background instanceof ColorDrawable) {
				// The original stashed by applyEffect wins; a solid background that was only
				// filtered has its filter cleared instead.
				if (view.getTag(-1001) != null) {
					view.setBackgroundDrawable((ColorDrawable) view.getTag(-1001));
				} else {
					background.clearColorFilter();
				}
			} else {
				background.clearColorFilter();
				
				// The drawable stays set, so a redraw is requested; postInvalidate may be called
				// off the UI thread.
				view.postInvalidate();
			}
		}
		
		// Mirrors applyEffect; TouchFeedbackListener also unpresses the view itself.
		if (setPressedState) {
			view.setPressed(false);
		}
	}

	public final void clearEffectRecursive(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;

			final int cc = vg.getChildCount();
			for (int i = 0; i < cc; i++) {
				View child = vg.getChildAt(i);
				clearEffectRecursive(child);
			}
		}

		clearEffect(view);
	}
}
