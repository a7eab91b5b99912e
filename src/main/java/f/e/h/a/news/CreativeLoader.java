/*
 * Decodes a creative image's bytes on a background thread into the owner's one-slot bitmap holder,
 * then finishes the work on the UI thread. There a decoded bitmap is applied to the target view,
 * and panoramic images are first rescaled to the view's height, which also sets the owner's pan
 * limit. When scaleOnLoad is false it then adjusts the landscape layout, queues the overlay image,
 * styles and pulses the call-to-action button, schedules a width update when the view is scaled,
 * and starts sensor tracking. A failed decode shows the owner's default image instead. The owner's
 * activity must be set, or nothing reaches the UI.
 */
package f.e.h.a.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.utils.CommonUtilsKt;
import app.links.Logger2;
import app.news.NewsButtonColor;
import app.news.NewsCreativeData;
import promo.image.cache.CreativeImageHandler;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.ixtenix.sabretooth.R;

/**
 * Created for each image by PromoNewsView.showCreative and run on a new thread. The owner's fields
 * are written from that thread and read and written again on the UI thread.
 */
public class CreativeLoader implements Runnable {

    public final CreativeImageHandler creative;
    public final PromoNewsView owner;
    /**
     * When true, the loaded bitmap is only applied to the view. The panoramic rescale and all the
     * main-view setup below are skipped.
     */
    public final boolean scaleOnLoad;
    public final ImageView imageView;

    public CreativeLoader(final PromoNewsView owner, final CreativeImageHandler creative, final boolean scaleOnLoad, final ImageView imageView) {
        this.owner = owner;
        this.creative = creative;
        this.scaleOnLoad = scaleOnLoad;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            // Writes into the owner's shared slot, so a later load replaces the bitmap that the
            // owner recycles in release. The UI callback reads the slot back rather than a local
            // variable.
            owner.bitmapHolder[0] = CommonUtilsKt.decodeBitmap(creative.data);
            // prepareToDraw is called only on API 24 (N) and newer, here off the UI thread, before
            // the UI thread uses the bitmap.
            if (owner.bitmapHolder[0] != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                owner.bitmapHolder[0].prepareToDraw();
            }
        } catch (Throwable t) {
            Logger2.logException("setCreative '%s'", t);
            owner.bitmapHolder[0] = null;
        }
        // Without an activity there is no UI thread to post to, so neither the bitmap nor the
        // fallback is ever shown.
        if (owner.activity != null) {
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null slot means decoding failed or produced nothing, and the else branch
                    // shows the default image.
                    if (owner.bitmapHolder[0] != null) {
                        // Only the non-scaled pass of a panoramic creative is rescaled. The
                        // "panoramic" tag set here is what startSensorTracking checks before it
                        // registers any sensor.
                        if (!scaleOnLoad && owner.panoramic) {
                            ImageView imageView = CreativeLoader.this.imageView;
                            Bitmap bitmap = owner.bitmapHolder[0];
                            imageView.setTag("panoramic");
                            // Clipping is turned off so the scaled image, which can be wider than
                            // the view, can move sideways past the container's edges.
                            owner.container.setClipChildren(false);
                            int height = imageView.getHeight();
                            int width = imageView.getWidth();
                            // Example: a 1080x1920 view and a 3000x1500 bitmap give scaledWidth
                            // 3840 and maxOffset (3840 - 1080) / 2 = 1380. A zero view size makes
                            // createScaledBitmap throw, which is caught and logged, and the
                            // unscaled bitmap is applied instead.
                            int scaledWidth = (int) (height * ((float) bitmap.getWidth() / bitmap.getHeight()));
                            // Half the overflow lets the image pan equally left and right of
                            // baseX. updatePanOffset clamps the offset to plus or minus this
                            // value.
                            owner.maxOffset = (float) Math.abs(scaledWidth - width) / 2.0f;
                            try {
                                owner.applyBitmap(imageView, Bitmap.createScaledBitmap(bitmap, scaledWidth, height, true));
                            } catch (Throwable t) {
                                Logger2.logException("adjustAndSetImageBitmap '%s%", t);
                                owner.applyBitmap(imageView, bitmap);
                            }
                        } else {
                            owner.applyBitmap(imageView, owner.bitmapHolder[0]);
                        }
                        // Everything in this block is main-view setup. Loads with scaleOnLoad true
                        // stop after their bitmap is applied.
                        if (!scaleOnLoad) {
                            // Runs before the button code because it may set scaleFactor, which
                            // the button scaling below reads.
                            owner.adjustLandscape(imageView, owner.bitmapHolder[0]);
                            if (owner.promoContext.overlayImage != null) {
                                // The overlay goes through applyWhenReady with scaling on. That
                                // polls until the overlay data is done, then starts another
                                // CreativeLoader with scaleOnLoad true.
                                owner.applyWhenReady(owner.overlayImage, owner.promoContext.overlayImage, true);
                            }
                            // Panoramic creatives skip all button styling and animation.
                            if (!owner.panoramic) {
                                //BUTTON TYPE BEGIN
                                int buttonColorRes;
                                int buttonStyle;

                                // Selects by the enum's ordinal, so the cases follow
                                // NewsButtonColor's declaration order, and reordering that enum
                                // changes which style each value gets. Ordinal 17 sets buttonStyle
                                // to -1, meaning no styled button. Any unlisted ordinal falls back
                                // to the rose style.
                                switch (((NewsCreativeData) owner.promoContext.data).buttonType.ordinal()) {
                                    case 0:
                                        buttonStyle = R.style.YellowButton;
                                        buttonColorRes = R.color.button_text_style_yellow;
                                        break;
                                    case 1:
                                        buttonStyle = R.style.LimeButton;
                                        buttonColorRes = R.color.button_text_style_lime;
                                        break;
                                    case 2:
                                        buttonStyle = R.style.GrassButton;
                                        buttonColorRes = R.color.button_text_style_grass;
                                        break;
                                    case 3:
                                        buttonStyle = R.style.OrangeButton;
                                        buttonColorRes = R.color.button_text_style_orange;
                                        break;
                                    case 4:
                                        buttonStyle = R.style.GoldButton;
                                        buttonColorRes = R.color.button_text_style_gold;
                                        break;
                                    case 5:
                                        buttonStyle = R.style.RoseButton;
                                        buttonColorRes = R.color.button_text_style_rose_magenta;
                                        break;
                                    case 6:
                                        buttonStyle = R.style.MagentaButton;
                                        buttonColorRes = R.color.button_text_style_rose_magenta;
                                        break;
                                    case 7:
                                        buttonStyle = R.style.RedButton;
                                        buttonColorRes = R.color.white;
                                        break;
                                    case 8:
                                        buttonStyle = R.style.BurgundyButton;
                                        buttonColorRes = R.color.white;
                                        break;
                                    case 9:
                                        buttonStyle = R.style.PurpleButton;
                                        buttonColorRes = R.color.white;
                                        break;
                                    case 10:
                                        buttonStyle = R.style.LightPurpleButton;
                                        buttonColorRes = R.color.white;
                                        break;
                                    case 11:
                                        buttonStyle = R.style.GrayButton;
                                        buttonColorRes = R.color.button_text_style_gray;
                                        break;
                                    case 12:
                                        buttonStyle = R.style.BlackButton;
                                        buttonColorRes = R.color.button_text_style_black;
                                        break;
                                    case 13:
                                        buttonStyle = R.style.CobaltButton;
                                        buttonColorRes = R.color.button_text_style_cobalt;
                                        break;
                                    case 14:
                                        buttonStyle = R.style.CyanButton;
                                        buttonColorRes = R.color.button_text_style_cyan;
                                        break;
                                    case 15:
                                        buttonStyle = R.style.AzureButton;
                                        buttonColorRes = R.color.white;
                                        break;
                                    case 16:
                                        buttonStyle = R.style.LavenderButton;
                                        buttonColorRes = R.color.button_text_style_lavender;
                                        break;
                                    case 17:
                                        buttonStyle = -1;
                                        buttonColorRes = R.color.button_text_style_nobutton;
                                        break;
                                    default:
                                        buttonStyle = R.style.RoseButton;
                                        buttonColorRes = R.color.button_text_style_rose_magenta;
                                }

                                //BUTTON TYPE END
                                final String promoButtonText = ((NewsCreativeData) owner.promoContext.data).buttonText;
                                // Wraps the activity in the chosen style so the button drawable
                                // below resolves its theme attributes from that style.
                                final ContextThemeWrapper context = new ContextThemeWrapper(owner.activity, buttonStyle);

                                // Text and a background are set only when there is a real style
                                // and non-empty text. Otherwise only the background is cleared,
                                // and the button keeps whatever text it had.
                                if (buttonStyle != -1 && promoButtonText != null && !promoButtonText.isEmpty()) {
                                    owner.button.setText(promoButtonText);
                                    if (owner.activity != null) {
                                        owner.button.setTextColor(ContextCompat.getColor(owner.activity, buttonColorRes));
                                        final VectorDrawableCompat drawable = VectorDrawableCompat.create(owner.activity.getResources(), R.drawable.button_default, context.getTheme());
                                        owner.button.setBackground(drawable);
                                    }
                                } else {
                                    owner.button.setBackground(null);
                                }
                                // Visibility is decided apart from styling: any type except
                                // NO_BUTTON shows the button, even one with no text and no
                                // background.
                                if(((NewsCreativeData) owner.promoContext.data).buttonType != NewsButtonColor.NO_BUTTON) {
                                    owner.button.setVisibility(View.VISIBLE);
                                }

                                // A ready video hides the button afterwards, and setVideoActive
                                // can show it again later.
                                if(owner.promoContext.videoFile != null && owner.promoContext.videoFile.isReady()) {
                                    owner.button.setVisibility(View.INVISIBLE);
                                }

                                // adjustLandscape may have set scaleFactor, and the button and its
                                // bottom margin scale by the same factor. Example: a factor of 0.8
                                // and a 50 px margin give (int)(50 * 0.8) = 40 px.
                                if (owner.scaleFactor != 1f) {
                                    owner.button.setScaleX(owner.scaleFactor);
                                    owner.button.setScaleY(owner.scaleFactor);
                                    final ConstraintLayout.LayoutParams buttonLayoutParams;
                                    buttonLayoutParams = (ConstraintLayout.LayoutParams) owner.button.getLayoutParams();
                                    buttonLayoutParams.bottomMargin = (int) (buttonLayoutParams.bottomMargin * owner.scaleFactor);
                                    owner.button.setLayoutParams(buttonLayoutParams);
                                }
                                //BUTTON ANIMATION BEGIN
                                final float initialScaleX;
                                final float initialScaleY;
                                final AnimatorSet buttonAnimator;
                                final View target = owner.button;

                                // The pulse starts from the current scale, so it includes the
                                // scaleFactor applied above. Example: 0.8 pulses up to 0.92 and
                                // back to 0.8.
                                initialScaleX = target.getScaleX();
                                initialScaleY = target.getScaleY();
                                buttonAnimator = new AnimatorSet();

                                final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", initialScaleX, initialScaleX * (1.0f + 0.15f), initialScaleX);
                                // -1 is ValueAnimator.INFINITE. Each axis repeats a 1.5 s
                                // grow-and-shrink cycle until the attach listener cancels it on
                                // detach.
                                scaleXAnimator.setRepeatCount(-1);
                                scaleXAnimator.setDuration(1500L);
                                final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", initialScaleY, initialScaleY * (1.0f + 0.15f), initialScaleY);
                                scaleYAnimator.setRepeatCount(-1);
                                scaleYAnimator.setDuration(1500L);
                                buttonAnimator.playTogether(scaleXAnimator, scaleYAnimator);
                                // The 400 ms delay applies every time the set starts, including
                                // each restart when the view is attached again.
                                buttonAnimator.setStartDelay(400);
                                final AnimatorAttachListener attachListener = new AnimatorAttachListener(buttonAnimator);
                                target.addOnAttachStateChangeListener(attachListener);
                                // already attached views get no attach callback, so start right away
                                if (target.isAttachedToWindow()) {
                                    attachListener.animator.start();
                                }
                                //BUTTON ANIMATION END
                            }
                        }
                        // Posting runs WidthUpdater on a later main-loop pass, after the bitmap
                        // and layout changes made above have been queued.
                        if (!scaleOnLoad) {
                            if (owner.scaled) {
                                new Handler(Looper.getMainLooper()).post(new WidthUpdater(owner, owner));
                            }
                        }
                        if (!scaleOnLoad) {
                            // Runs last, after the panoramic tag and maxOffset are set. It does
                            // nothing unless the view is panoramic and resumed.
                            owner.startSensorTracking();
                        }
                    } else {
                        // Passes the same scale flag on, so an overlay failure skips the default
                        // main image but is still counted in shownFlags.
                        owner.showFallbackImage(imageView, scaleOnLoad);
                    }
                }
            });
        }
    }
}
