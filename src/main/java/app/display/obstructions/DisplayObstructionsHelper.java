package app.display.obstructions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.config.model.DisplayObstructionArea;
import app.config.model.DisplayObstructions;
import app.config.model.Orientation;
import app.links.Logger2;
import app.util.DisplayUtil;
import app.utils.ManufacturerDisplayObstructionsUtils;

/**
 * Works out the display obstructions (cutouts, notches) of the current activity and the safe area
 * they leave, and tells the registered listeners when the safe area changes. Obstructions come from
 * the SDK on API 28+, from the manufacturer's notch data below it, or from the remote config when it
 * overrides the SDK.
 */
public final class DisplayObstructionsHelper {
	private static final String TAG = "DisplayObstructionsHelper";

	public interface Listener {
		void onObstructionsChanged(DisplaySafeArea safeArea);
	}

	public static volatile boolean disabled;
	public static volatile boolean initialized;
	public static String displayInfo;
	public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	public static DisplaySafeArea safeArea;
	public static DisplayObstructions obstructions;
	public static SafeAreaObserver safeAreaObserver;

	private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private static DisplayChangeListener displayListener;

	private DisplayObstructionsHelper() {
	}

	public static void registerActivityCallbacks(Application application) {
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
	}

	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public static boolean isDisabled(Context context) {
		return disabled;
	}

	public static void addListener(Listener listener) {
		listeners.add(listener);
	}

	public static void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * Reads the obstructions of the activity's display and applies them.
	 */
	public static void setUp(Activity activity) {
		initialize(activity, null);
	}

	/**
	 * Applies the given obstructions when they override the SDK's (from the remote config), else the
	 * ones read from the display, then recomputes the safe area and notifies the listeners on change.
	 */
	public static void initialize(Activity activity, DisplayObstructions configObstructions) {
		final Orientation orientation = getOrientation(activity);
		final DisplayObstructions current;
		if (configObstructions != null && configObstructions.getOverrideSdkApi()) {
			current = configObstructions;
		} else {
			current = readObstructions(activity, orientation);
		}
		final Point screenSize = ManufacturerDisplayObstructionsUtils.getRealScreenSize(DisplayUtil.getDisplay(activity));
		final ScreenConfig screenConfig = new ScreenConfig();
		final DisplaySafeArea newSafeArea = new DisplaySafeArea(
			ManufacturerDisplayObstructionsUtils.findObstructionOffset(current, screenSize, new TopAnchorCalculator(screenConfig)),
			ManufacturerDisplayObstructionsUtils.findObstructionOffset(current, screenSize, new BottomAnchorCalculator(screenConfig)),
			ManufacturerDisplayObstructionsUtils.findObstructionOffset(current, screenSize, new LeftAnchorCalculator(screenConfig)),
			ManufacturerDisplayObstructionsUtils.findObstructionOffset(current, screenSize, new RightAnchorCalculator(screenConfig)));
		final boolean changed;
		lock.writeLock().lock();
		try {
			changed = !newSafeArea.equals(safeArea);
			safeArea = newSafeArea;
			obstructions = current;
			initialized = true;
		} finally {
			lock.writeLock().unlock();
		}
		if (changed) {
			Logger2.debug(TAG, "Safe area changed: %s", newSafeArea);
			for (Listener listener : listeners) {
				listener.onObstructionsChanged(newSafeArea);
			}
		}
	}

	public static String getDisplayObstructionsInfoJson() {
		lock.readLock().lock();
		try {
			if (obstructions == null || safeArea == null) {
				return ManufacturerDisplayObstructionsUtils.buildDisplayObstructionsJson(
					new DisplayObstructions(Orientation.Portrait, new ArrayList<>(), false, false),
					new DisplaySafeArea());
			}
			return ManufacturerDisplayObstructionsUtils.buildDisplayObstructionsJson(obstructions, safeArea);
		} finally {
			lock.readLock().unlock();
		}
	}

	public static void ensureDisplayListener(Activity activity) {
		if (displayListener == null) {
			displayListener = new DisplayChangeListener(activity);
			DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
			displayManager.registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));
		}
	}

	public static void removeDisplayListener(Activity activity) {
		if (displayListener != null) {
			DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
			displayManager.unregisterDisplayListener(displayListener);
			displayListener = null;
		}
	}

	private static Orientation getOrientation(Activity activity) {
		switch (DisplayUtil.getDisplay(activity).getRotation()) {
			case Surface.ROTATION_90:
				return Orientation.LandscapeLeft;
			case Surface.ROTATION_180:
				return Orientation.PortraitUpsideDown;
			case Surface.ROTATION_270:
				return Orientation.LandscapeRight;
			default:
				return Orientation.Portrait;
		}
	}

	private static DisplayObstructions readObstructions(Activity activity, Orientation orientation) {
		final List<DisplayObstructionArea> areas = new ArrayList<>();
		if (isSupported()) {
			final WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
			final DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
			if (cutout != null) {
				for (Rect rect : cutout.getBoundingRects()) {
					areas.add(new DisplayObstructionArea(rect, false));
				}
			}
			return new DisplayObstructions(orientation, areas, true, false);
		}
		final String manufacturer = Build.MANUFACTURER;
		DisplayObstructionArea area = null;
		if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
			area = ManufacturerDisplayObstructionsUtils.getHuaweiNotchRect(orientation, activity);
		} else if ("OPPO".equalsIgnoreCase(manufacturer)) {
			area = ManufacturerDisplayObstructionsUtils.getOppoNotchRect(orientation, activity);
		} else if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
			area = ManufacturerDisplayObstructionsUtils.getNotchRectForModel(orientation, activity, Build.MODEL);
		}
		if (area != null) {
			areas.add(area);
		}
		return new DisplayObstructions(orientation, areas, false, false);
	}
}
