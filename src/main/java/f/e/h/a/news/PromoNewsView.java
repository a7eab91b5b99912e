/*
 * Displays one news promo page: a main image that can pan with device motion, an optional overlay
 * image, a styled button and an optional video. showCreative lays out a view and hands the image
 * to a background CreativeLoader. That loader calls back into applyBitmap, adjustLandscape,
 * showFallbackImage and startSensorTracking on the UI thread. Fields such as bitmapHolder,
 * scaleFactor, maxOffset, panoramic and scaled carry state between those steps. Sensor readings
 * shift the image sideways around baseX, and the pager adapter's secondaryItem lets a newly
 * tracking page stop the previous page's sensors. Views such as container, image, button and
 * progressBar must be assigned before the load or video methods run.
 */
package f.e.h.a.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.promo.news.ui.NewsVideoView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.display.obstructions.DisplayObstructionsHelper;
import app.display.obstructions.DisplaySafeArea;
import app.links.Logger2;
import app.news.NewsContext;
import app.news.NewsCreativeData;
import app.news.NewsDataHook;
import app.news.NewsHandler;
import app.news.NewsInteractionHandler;
import app.news.NewsMarker;
import app.news.NewsPreparerObserver;
import app.news.PromoResourceIds;
import promo.image.cache.CreativeImageHandler;
import app.news.ui.pager.NewsPagerAdapter;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.ixtenix.sabretooth.R;

import java.util.Locale;

public class PromoNewsView implements SensorEventListener, NewsDataHook {

	public NewsMarker host;
	public NewsHandler promoContext;

	/**
	 * One-slot array written by CreativeLoader's background thread and read on the UI thread. It
	 * holds the last decoded bitmap, which release recycles.
	 */
	public final Bitmap[] bitmapHolder = new Bitmap[1];

	/**
	 * Set true by onVisibilityChanged. startSensorTracking does nothing until this is true.
	 */
	public boolean resumed;

	public ViewGroup container;
	public NewsVideoView videoView;
	public ImageView image;
	public ImageView overlayImage;
	public AppCompatButton button;
	public ProgressBar progressBar;

	/**
	 * Stays 1 unless adjustLandscape reads the landscape factor resource. CreativeLoader scales
	 * the button by this value.
	 */
	public float scaleFactor = 1f;
	/**
	 * Set together with scaleFactor. When true, image loads post a WidthUpdater.
	 */
	public boolean scaled;
	public int imageWidth = 0;
	public boolean tapped;
	public GestureDetector gestureDetector;

	public NewsPreparerObserver clickHandler;
	public Activity activity;
	public NewsInteractionHandler presenter;
	public NewsContext campaign;
	public boolean videoReady;

	public SensorManager sensorManager = null;
	public long lastSensorTime = 0L;
	/**
	 * Current sideways shift of the image from baseX, kept within plus or minus maxOffset.
	 */
	public float panOffset = 0f;
    public boolean landscape;
    public boolean panoramic;
	/**
	 * The image's x position when tracking starts. unregisterSensors puts the image back here.
	 */
	public float baseX = 0f;
	/**
	 * Half the width overflow of a panoramic image, computed by CreativeLoader. A value of zero
	 * keeps the image still.
	 */
	public float maxOffset = 0f;
	public boolean useGyroscope;
	public boolean sensorActive = false;

	public PromoNewsView(Activity activity, NewsInteractionHandler presenter, NewsContext campaign, NewsHandler promoContext, NewsPreparerObserver clickHandler) {
		this.activity = activity;
		this.presenter = presenter;
		this.campaign = campaign;
		this.promoContext = promoContext;
		this.clickHandler = clickHandler;
		// Read once at construction. This flag decides the rescale in CreativeLoader and gates
		// sensor tracking.
		this.panoramic = ((NewsCreativeData) promoContext.data).panoramicView;
	}

	/**
	 * Only a portrait bitmap in a landscape view is changed. The view switches to wrap-content
	 * width, and scaleFactor comes from a string resource parsed with Float.parseFloat, which
	 * throws on text that is not a number.
	 */
	public void adjustLandscape(ImageView imageView, Bitmap bitmap) {
		if (landscape && bitmap.getWidth() < bitmap.getHeight()) {
			final ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(imageView.getLayoutParams());
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageView.setLayoutParams(layoutParams);
			scaleFactor = Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor));
			scaled = true;
		}
	}

	/**
	 * Polls every 500 ms on the main looper until the image handler's done flag is set, then calls
	 * showCreative. If the image is already done, showCreative runs at once. Polling has no retry
	 * limit and stops only once done is true.
	 */
	public final void applyWhenReady(final ImageView imageView, final CreativeImageHandler creativeImage, final boolean shouldScale) {
		final Handler handler = new Handler(Looper.getMainLooper());
		if (!creativeImage.done) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (creativeImage.done) {
						showCreative(imageView, creativeImage, shouldScale);
					} else {
						handler.postDelayed(this, 500);
					}
				}
			}, 500);
		} else {
			showCreative(imageView, creativeImage, shouldScale);
		}
	}

	/**
	 * done only means loading has finished; isReady decides between the fallback and decoding.
	 * With shouldScale, the view is anchored by overlayImagePosition: ordinal 0 pins it to the
	 * top, 1 centres it vertically, 2 pins it to the bottom, and any other ordinal pins it to the
	 * top.
	 */
	public final void showCreative(final ImageView imageView, CreativeImageHandler creativeImage, boolean shouldScale) {
		if (!creativeImage.isReady()) {
			showFallbackImage(imageView, shouldScale);
			return;
		}
		if (shouldScale) {

			final ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.constrainHeight(imageView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
			// A width of 0 is match-constraint, so with left and right both tied to the parent (id
			// 0) the view spans the parent's full width.
			constraintSet.constrainWidth(imageView.getId(), 0);

			// constraint sides: 1 = left, 2 = right, 3 = top, 4 = bottom
			switch (((NewsCreativeData) promoContext.data).overlayImagePosition.ordinal()) {
				case 0:
					constraintSet.connect(imageView.getId(), 1, 0, 1);
					constraintSet.connect(imageView.getId(), 2, 0, 2);
					constraintSet.connect(imageView.getId(), 3, 0, 3);
					break;
				case 1:
					constraintSet.connect(imageView.getId(), 1, 0, 1);
					constraintSet.connect(imageView.getId(), 2, 0, 2);
					constraintSet.connect(imageView.getId(), 3, 0, 3);
					constraintSet.connect(imageView.getId(), 4, 0, 4);
					break;
				case 2:
					constraintSet.connect(imageView.getId(), 1, 0, 1);
					constraintSet.connect(imageView.getId(), 2, 0, 2);
					constraintSet.connect(imageView.getId(), 4, 0, 4);
					break;
				default:
					constraintSet.connect(imageView.getId(), 1, 0, 1);
					constraintSet.connect(imageView.getId(), 2, 0, 2);
					constraintSet.connect(imageView.getId(), 3, 0, 3);
					break;
			}

			// The cast requires container to be a ConstraintLayout.
			constraintSet.applyTo((ConstraintLayout) container);
		}

		// Each call decodes on a new thread. The result comes back through CreativeLoader's
		// UI-thread callback.
		new Thread(new CreativeLoader(this, creativeImage, shouldScale, imageView)).start();
	}

	/**
	 * Views and drawables are cleared before the shared bitmap is recycled, so no view still draws
	 * it after recycling.
	 */
	public void release() {
		container.removeAllViews();
		image.setImageDrawable(null);
		overlayImage.setImageDrawable(null);
		button.setBackgroundDrawable(null);
		if (bitmapHolder[0] != null) {
			bitmapHolder[0].recycle();
		}
	}

	/**
	 * Sets up video only when the creative has a video URL and its file is ready. It then shows
	 * the video view in place of the image, and builds the player only while video.player is null.
	 */
	@SuppressLint("ClickableViewAccessibility") public final void initVideo() {
		videoView = container.findViewById(R.id.player_view);

		if (((NewsCreativeData) promoContext.data).videoUrl != null && promoContext.videoFile.isReady()) {
			videoView.setVisibility(View.VISIBLE);
			image.setVisibility(View.INVISIBLE);
			final NewsVideoView video = this.videoView;
			final CreativeImageHandler videoFile = promoContext.videoFile;
			// Plays from the cached local file path, or gets null when there is no cache entry.
			video.videoUrl = videoFile != null && videoFile.getCache() != null ? promoContext.videoFile.getCache().filePath : null;
			video.videoListener = this;
			if (video.player == null) {
				Logger2.debug("NewsVideoViewNew", "Initializing video view player");
				video.preferences = video.getContext().getSharedPreferences("NewsHelper.VideoNews", 0);
				video.setKeepContentOnPlayerReset(true);
				video.soundButton = (AppCompatImageView) video.findViewById(R.id.news_image_sound);
				video.player = new ExoPlayer.Builder(video.getContext()).build();
				// Sound defaults to on. A stored false mutes the player and shows the sound-off
				// icon.
				if (video.preferences.getBoolean("soundPreference", true)) {
					video.soundButton.setImageResource(R.drawable.news_sound_on);
				} else {
					video.soundButton.setImageResource(R.drawable.news_sound_off);
					video.player.setVolume(0.0F);
				}
				video.player.addListener(new VideoPlayerListener(video));
				video.soundButton.setOnClickListener(clicked -> video.onSoundButtonClicked(clicked));
				video.setPlayer(video.player);
				video.setControllerShowTimeoutMs(0);

				DisplaySafeArea safeArea;
				// Reads the shared safe area under the read lock. If the area has not been set up
				// yet, a default DisplaySafeArea is used.
				DisplayObstructionsHelper.lock.readLock().lock();
				try {
					if (DisplayObstructionsHelper.safeArea == null) {
						if (Logger2.isLoggingEnabled()) {
							Logger2.log(Log.WARN, null,
									"DisplayObstructionsHelper::getSafeArea is called before initialization -> returning default values",
									null);
						}
						safeArea = new DisplaySafeArea();
					} else {
						safeArea = DisplayObstructionsHelper.safeArea;
					}
				} finally {
					DisplayObstructionsHelper.lock.readLock().unlock();
				}
				// keep the sound button below a display cutout
				int topInset = safeArea.top;
				if (topInset > 0) {
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) video.soundButton.getLayoutParams();
					layoutParams.setMargins(layoutParams.leftMargin, topInset, layoutParams.rightMargin,
							layoutParams.bottomMargin);
					video.soundButton.setLayoutParams(layoutParams);
				}

				Uri uri = Uri.parse(video.videoUrl);
				ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(video.getContext(), Util.getUserAgent(video.getContext(), "videoNewsPlayer")));
				ProgressiveMediaSource mediaSource = sourceFactory.createMediaSource(MediaItem.fromUri(uri));
				// true resets the playback position, and prepare starts loading. Playback begins
				// only once setPlayWhenReady(true) is called, as onVisibilityChanged does.
				video.player.setMediaSource(mediaSource, true);
				video.player.prepare();
			}
			// Touches on the video go to gestureDetector, which must be set before the first
			// touch, and are always consumed.
			this.videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					onTouch2(v, event);
					return true;
				}
			});
		}
	}

	/**
	 * Returns at once when tracking is not active, so repeated calls do nothing. Otherwise it
	 * stops sensor events and moves the image back to baseX, dropping the pan offset.
	 */
	public void unregisterSensors() {
		if (!sensorActive) {
			return;
		}
		sensorActive = false;
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
        image.setX(baseX);
	}

	/**
	 * True only for language zh with country CN, compared ignoring case. It selects the CN
	 * fallback drawables.
	 */
	public boolean isChineseLocale() {
		return Locale.getDefault().getCountry().equalsIgnoreCase("CN") && Locale.getDefault().getLanguage().equalsIgnoreCase("zh");
	}

	public boolean onTouch2(View view, MotionEvent motionEvent) {
		gestureDetector.onTouchEvent(motionEvent);
		return true;
	}

	/**
	 * With true, marks the video ready and, when the video renders through a TextureView, shows
	 * the image, button and overlay and hides the video view. With false, it only pauses playback.
	 * Does nothing while videoView is null.
	 */
	public void setVideoActive(boolean isActive) {
		if (videoView == null) {
			return;
		}

		if (isActive) {
			videoReady = true;
			if (videoView.getVideoSurfaceView() instanceof TextureView) {
				image.setVisibility(View.VISIBLE);
				button.setVisibility(View.VISIBLE);
				if (promoContext.overlayImage != null) {
					overlayImage.setVisibility(View.VISIBLE);
				}
				videoView.setVisibility(View.INVISIBLE);
			}
		} else {
			videoView.setPlayWhenReady(false);
		}
	}

	// turns the sensor reading over the elapsed time into a clamped horizontal pan offset
	public final void updatePanOffset(float sensorCoordinate, long timestamp, float treshold) {
        // The first event after tracking starts only records its time, because startSensorTracking
        // resets lastSensorTime to 0. Readings at or below the threshold move nothing but still
        // advance the time.
        if (lastSensorTime != 0L && Math.abs(sensorCoordinate) > treshold) {
        	// Sensor timestamps are in nanoseconds, and 1e-9 converts them to seconds. Example: a
        	// 0.02 s step at a reading of 0.5 adds 0.02 × 0.5 × 7.5 × 57.3, which is about 4.3 px.
        	float deltaT = (timestamp - lastSensorTime) * 1.0e-9f;
            float addOffset = (float) (deltaT * sensorCoordinate * 7.5 * (180 / Math.PI));
            // Clamping, instead of rejecting the step, lets the image rest exactly at either edge.
            if(panOffset + addOffset > maxOffset) {
                panOffset = maxOffset;
            } else if (panOffset + addOffset < -maxOffset) {
                panOffset = -maxOffset;
            } else {
                panOffset += addOffset;
            }
            if (image != null) {
                image.setX(baseX + panOffset);
            }
        }
        lastSensorTime = timestamp;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!sensorActive) {
			return;
		}
		// The gyroscope path uses values[1], rotation about the device y axis, with a 0.005
		// threshold. The accelerometer path uses values[0], acceleration along the x axis, with a
		// 0.25 threshold.
		if (useGyroscope && event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            updatePanOffset(event.values[1], event.timestamp,  0.005f);
		} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            updatePanOffset(event.values[0], event.timestamp,  0.25f);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * When shouldScale is false, loads a default drawable chosen by locale and landscape flags,
	 * applies it like a decoded bitmap, hides the button and clears the overlay. In every case it
	 * then records the failure per creative id in shownFlags.
	 */
	public final void showFallbackImage(ImageView imageView, boolean shouldScale) {
		int defaultDrawableRes = R.drawable.default_promo_creative;
		int defaultDrawableResLandscape = R.drawable.default_promo_creative_l;
		int defaultDrawableResCN = R.drawable.default_promo_creative_cn;
		int defaultDrawableResLandscapeCN = R.drawable.default_promo_creative_l_cn;

		if (!shouldScale) {
			if (activity != null) {
				boolean newsLandscape = activity.getResources().getBoolean(PromoResourceIds.promoNewsLandscapeMark);
				int promoRes = isChineseLocale() ? defaultDrawableResCN : defaultDrawableRes;
				// The landscape default is used when the resource flag is on and this view's
				// landscape field is false.
				if (newsLandscape) {
					if (!landscape) {
						promoRes = isChineseLocale() ? defaultDrawableResLandscapeCN : defaultDrawableResLandscape;
					}
				}

				// The cast requires these resources to be bitmap drawables.
				final BitmapDrawable defaultImage = (BitmapDrawable) ContextCompat.getDrawable(activity, promoRes);
				adjustLandscape(imageView, defaultImage.getBitmap());
				applyBitmap(imageView, defaultImage.getBitmap());
			}

			button.setVisibility(View.GONE);
			try {
				overlayImage.setImageBitmap(null);
			} catch (Throwable e) {
				Logger2.logException("ImageViewOverlay '%s%", e);
			}
			if (scaled) {
				new Handler(Looper.getMainLooper()).post(new WidthUpdater(this, this));
			}
		}

		final boolean hasChanged;
		String oid = ((NewsCreativeData) promoContext.data).id;
		boolean bool = shouldScale;
		// Example: the first failure for an id stores its shouldScale and reports the failure. A
		// later failure with the same flag is silent. A failure with the other flag reports again
		// but leaves the stored value unchanged.
		Boolean flag = NewsPromoController.shownFlags.get(oid);
		if (flag == null) {
			NewsPromoController.shownFlags.put(oid, bool);
			hasChanged = true;
		} else {
			hasChanged = NewsPromoController.shownFlags.get(oid) != bool;
		}

		if (hasChanged) {
			NewsInteractionHandler newsInteractionHandler = presenter;
			NewsContext newsContext = campaign;
			NewsHandler newsHandler = promoContext;
			Logger2.debugFormat("NewsInteraction", "News UI texture loading failed handler: '%s'", newsHandler);
			newsInteractionHandler.indexOfHandler(newsContext, newsHandler);
			newsInteractionHandler.listener.onLoadFailed(newsContext);
		}
	}

	/**
	 * Hides the image when a ready video takes its place. The progress bar is hidden on every
	 * call, so any load result ends the spinner.
	 */
	public final void applyBitmap(ImageView imageView, Bitmap loadedBitmap) {
		imageView.setImageBitmap(loadedBitmap);
		if (promoContext.videoFile != null && promoContext.videoFile.isReady()) {
			imageView.setVisibility(View.INVISIBLE);
		}
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Becoming visible marks the page resumed, starts sensor tracking, reports the show, and
	 * starts playback unless setVideoActive already marked the video ready. Unlike setVideoActive,
	 * this method needs videoView to be non-null.
	 */
	public void onVisibilityChanged(boolean isVisible) {
		if (isVisible) {
			resumed = true;
			startSensorTracking();

			presenter.handleShown(campaign, promoContext);
			if (!videoReady) {
				videoView.setPlayWhenReady(true);
			}
		} else {
			videoView.setPlayWhenReady(false);
		}
	}

	/**
	 * Needs panoramic, resumed and the "panoramic" tag set by CreativeLoader's rescale. The sensor
	 * manager and the gyroscope choice are looked up once. Without a gyroscope the accelerometer
	 * is used, and with neither sensor nothing is registered.
	 */
	public final void startSensorTracking() {
		if (!panoramic || !resumed) {
			return;
		}
		Object tag = image.getTag();
		// Compares by reference. It matches because CreativeLoader sets the identical string
		// literal, and identical literals share one instance.
		if (tag != "panoramic") {
			unregisterSensors();
			return;
		}
		// Unregistering first resets the image to baseX, so a restart begins from the resting
		// position.
		unregisterSensors();
		if (sensorManager == null) {
			sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager == null) {
				return;
			}
			useGyroscope = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
			if (!useGyroscope && !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
				return;
			}
		}

		if (useGyroscope) {
			// The gyroscope is read at the fastest rate, and the accelerometer at the game rate.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_FASTEST);
		} else {
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
		// Read after unregisterSensors has restored x, so the new baseX is the resting position
		// and panning starts from zero.
		baseX = image.getX();
		panOffset = 0f;
		lastSensorTime = 0L;

		// A different earlier secondaryItem stops its sensors before this page takes over as
		// secondaryItem.
		if (host != null) {
			NewsPagerAdapter pagerAdapter = (NewsPagerAdapter) host;
			if (pagerAdapter.secondaryItem != null && pagerAdapter.secondaryItem != this) {
				pagerAdapter.secondaryItem.unregisterSensors();
			}
			pagerAdapter.secondaryItem = this;

			if (pagerAdapter.holder != null) {
				pagerAdapter.holder.applyState(this);
			}
		}
		// Set last; onSensorChanged drops every event while this is false.
		sensorActive = true;
	}

	/**
	 * A confirmed single tap reports the interaction through clickHandler, pauses a visible ready
	 * video and sets tapped. With no clickHandler, the tap is consumed without effect.
	 */
	public class TapListener extends GestureDetector.SimpleOnGestureListener {

		public TapListener() {}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			final NewsPreparerObserver clkHandler = PromoNewsView.this.clickHandler;
			if (clkHandler != null) {
				clkHandler.onNewsInteraction(presenter, campaign, promoContext);

				if (videoView != null && promoContext.videoFile != null && promoContext.videoFile.isReady() && videoView.getVisibility() == View.VISIBLE) {
					videoView.setPlayWhenReady(false);
				}

				tapped = true;
			}
			return true;
		}
	}

}
