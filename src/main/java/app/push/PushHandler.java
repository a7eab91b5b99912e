/*
 * Registers the device for push messages and turns incoming push or local-reminder intents into
 * system notifications. Registration runs in two halves. refreshRegistration saves the uid,
 * account and override values in the "prefs" store and asks permissionDialog to register.
 * registerPushToken later restores those values, marks push enabled and posts the token from a new
 * thread through sendSubscribeRequest, which registrationInProgress limits to one request at a
 * time. showPushNotification builds the notification from the intent's extras, creates its channel
 * when needed, records flags in "prefs", rebroadcasts the intent and logs an analytics event.
 */
package app.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.IconCompat;

import com.google.gson.JsonObject;

import app.component.ServiceLocator;
import app.cache.info.CommonQueryParams;
import app.config.model.ServiceUrls;
import app.engine.helper.EngineHelper;
import app.engine.helper.EngineSetupStep;
import app.env.ConfigCompat;
import app.events.EventManager;
import app.links.ConnectionHolder;
import app.links.HttpMethod;
import app.links.ImageCache;
import app.links.Logger2;
import app.push.event.NotificationSendEvent;
import app.push.event.RemoteNotificationShowEvent;
import app.resources3.Colors;
import app.resources3.Drawables;
import app.resources3.Layouts;
import app.resources3.ResourceIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.utils.CommonUtilsKt;
import lib.common.StringUtils;

import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.RemoteInput;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {
	private final static String ClassName = "PushHandler";

	/**
	 * Saved under the spRequestPackageNameOverride key by refreshRegistration and restored from
	 * that key by registerPushToken.
	 */
	public static String accountId;
	/**
	 * Read only after a successful subscribe; a non-null value must be an
	 * EngineSetupStep.Listener, or the cast in registerPushToken throws.
	 */
	public static PushRegistrationListener pendingPermission;

	/**
	 * Push service used for availability checks and for register and unregister calls; it is
	 * dereferenced without a null check, so it must be assigned before any of them run.
	 */
	public static PushService permissionDialog;

	/**
	 * Shared by every thread that calls sendSubscribeRequest: it is set by compareAndSet on entry
	 * and cleared in finally, so an overlapping call returns false instead of waiting.
	 */
	public static AtomicBoolean registrationInProgress = new AtomicBoolean();

	/**
	 * fb_state defaults to false and gates refreshRegistration, requestPermissionIfNeeded and the
	 * display of remote (non-local) notifications.
	 */
	public static void setFbEnabled(Context context, boolean value) {
		context.getSharedPreferences("prefs", 0)
			.edit().putBoolean("fb_state", value)
			.apply();
	}

	public static boolean isFbEnabled(Context context) {
		return context.getSharedPreferences("prefs", 0)
			.getBoolean("fb_state", false);
	}

	public static void setFbToken(Context context, String token) {
		context.getSharedPreferences("prefs", 0)
			.edit().putString("fb_token", token)
			.apply();
	}

	/**
	 * Returns null until setFbToken has stored a token.
	 */
	public static String getFbToken(Context context) {
		return context.getSharedPreferences("prefs", 0)
			.getString("fb_token", null);
	}

	/**
	 * Saves the request parameters and starts registration at the push service,
	 * unless push is already enabled and no refresh is forced.
     */
	public static void refreshRegistration(final Activity activity, final boolean forceRefresh) {
		// Returns before touching prefs when the push service is missing or no provider URL is
		// configured.
		if (!canShowPermissionDialog(activity)) {
			Logger2.info(ClassName, "Ignore registration because push notification provider is not available");
			return;
		}

		// Without forceRefresh, a device already marked as registered is left alone.
		if(!forceRefresh && isFbEnabled(activity)) {
			return;
		}

		// These values are saved so registerPushToken can restore the same account state from
		// these keys when the token arrives.
		activity.getSharedPreferences("prefs", 0)
			.edit()
			.putString("spRequestUid", ServiceLocator.getPerformanceTracker().getUid())
			.putString("spRequestAccountId", CommonUtilsKt.cachedString)
			.putString("spRequestPackageNameOverride", accountId)
			.apply();

		permissionDialog.registerPush(activity);
	}

	/**
	 * Unregisters push (for notifications turned off, their permission revoked or a user now under
	 * age), only after fb_state was set by a token registration.
	 */
	public static void requestPermissionIfNeeded(final Activity activity) {
		if (isFbEnabled(activity)) {
			permissionDialog.unregisterPush(activity);
		}
	}

	public static void registerPushToken(final Context context, String token) {
		Logger2.info(ClassName, "Push registration!");
		// fb_state becomes true before the backend call, so it stays true even if the subscribe
		// request later fails.
		setFbEnabled(context, true);

		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		// Both values become null if refreshRegistration never saved them.
		CommonUtilsKt.cachedString = prefs.getString("spRequestAccountId", null);
		accountId = prefs.getString("spRequestPackageNameOverride", null);

		String message = null;
		// If building the JSON fails, message stays null and is still passed to
		// sendSubscribeRequest.
		try {
			JSONObject msg = new JSONObject();
			msg.put("pushToken", token);
			message = msg.toString();
		} catch (JSONException e) {
			Logger2.logException(ClassName, "Cannot create JSONObject", e);
		}

		final String finalMessage = message;
		// The network call runs on a new thread so the caller is not blocked; event -900 is handed
		// to ImageCache.post rather than fired from this worker thread.
		Thread t = new Thread() {
			@Override
			public void run() {
				if (sendSubscribeRequest(context, finalMessage, HttpMethod.POST)) {
					Logger2.info(ClassName, "Push successfully registered on backend");
					ImageCache.post(
						new Runnable() {
							@Override
							public void run() {
								EventManager.getInstance().fireEvent(-900, null);
							}
						}
					);
					// Read into a local once, so the null check and the cast see the same value
					// even if the static field changes meanwhile.
					PushRegistrationListener listener = pendingPermission;
					if (listener != null) {
						EngineHelper.sendPushSubscription(((EngineSetupStep.Listener) listener).owner.engine, true);
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Returns true only when the HTTP status is 200 and the body's responseCode is 204. It returns
	 * false for a missing uid, an empty provider URL, a request already in flight, any exception,
	 * or any other code. The uid and URL checks come before the compareAndSet, so those early
	 * returns never leave the flag set.
	 */
	public static boolean sendSubscribeRequest(Context context, String message, HttpMethod httpMethod) {
		String uid = ServiceLocator.getPerformanceTracker().getUid();
		if (uid == null) {
			Logger2.warn(ClassName, "UID is null, not sending push subscribe request at the moment");
			return false;
		}

		ServiceUrls urls = ConfigCompat.getServiceUrls();
		String url = (urls != null) ? urls.pushNotificationProvider : null;

		if (!StringUtils.isNotEmpty(url)) {
			return false;
		}

		if (!registrationInProgress.compareAndSet(false, true)) {
			Logger2.warn(ClassName, "Push request already in progress, returning false");
			return false;
		}

		StringBuilder sb = new StringBuilder(CommonUtilsKt.replaceWithConfiguredDomain(url, CommonUtilsKt.getBaseUrl()));
		Uri.Builder queryBuilder = new Uri.Builder();
		for (Map.Entry<String, ?> entry : ServiceLocator.getNetworkComponent().getCommonQueryParamsProvider()
				.createQueryParams(CommonQueryParams.PUSH.INSTANCE, CommonUtilsKt.getUidOrDefault()).entrySet()) {
			queryBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
		}
		sb.append(queryBuilder.build().toString());

		url = sb.toString();
		Logger2.debug(ClassName, "push request url = %s", url);

		TreeMap<String, String> headerParams = new TreeMap<>();
		headerParams.put("Content-Type", "application/json");

		boolean result = false;
		ConnectionHolder connection = null;

		try {
			connection = CommonUtilsKt.sendHttpRequest(url, message, httpMethod, new StringBuilder(), null, headerParams, true);
			InputStream is = connection.inputStream;

			// A non-JSON body throws into the catch; a body without responseCode leaves appCode at
			// -1. Either way the result stays false.
			JSONObject json = new JSONObject(ImageCache.readString(is));
			int appCode = -1;
			if (json.has("responseCode")) {
				appCode = json.getInt("responseCode");
			}

			if (connection.responseCode == 200 && appCode == 204) { // HTTP 200 OK / No Data
				result = true;
			}
		} catch (Exception e) {
			Logger2.logException(ClassName, "Cannot register/unregister Push on backend", e);
			Logger2.logException(ClassName, "Check signature magic (file 'assets/signature.json')", e);
		} finally {
			// Cleared in finally, so a failed request does not block the next one.
			registrationInProgress.set(false);
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}

	/**
	 * An empty provider URL passes this null check, but sendSubscribeRequest still rejects it
	 * through isNotEmpty.
	 */
	public static boolean canShowPermissionDialog(Activity a) {
		Context c = a.getApplicationContext();
		ServiceUrls urls = ConfigCompat.getServiceUrls();

		return permissionDialog.isStoreAvailable(c)
			&& urls != null
			&& urls.pushNotificationProvider != null;
	}

	/**
	 * Push is available when the push service, the service URLs and the provider URL are all
	 * there, the same three checks as canShowPermissionDialog.
	 */
	public static boolean isPushAvailable(Activity a) {
		return canShowPermissionDialog(a);
	}

	/**
	 * Gates run in order: notification permission first, then remote messages are dropped unless
	 * fb_state is set, while local reminders skip that check. The extras short and long are both
	 * required; if either is missing, it logs and shows nothing.
	 */
	public static void showPushNotification(Context context, Intent intent, boolean local) {
		Logger2.info(ClassName, local ? "Local reminder!" : "Push message!");

		if (!CommonUtilsKt.canPostNotifications(context)) {
			Logger2.info(ClassName, "Notification is not shown (permission POST_NOTIFICATIONS is not granted)");
			return;
		}

		if(!local && !isFbEnabled(context)) return;

		Bundle extras = intent.getExtras();

		if (extras == null) {
			Logger2.warn(ClassName, "No extras");
			return;
		}

		for(String key : extras.keySet()) {
			Logger2.verbose(ClassName, "notification %s : %s", key, extras.get(key) != null ? extras.get(key) : "NULL");
		}

		String message = extras.getString("short");
		if(message == null) {
			Logger2.warn(ClassName, "No 'short' string");
			return;
		}
		String title = extras.getString("title");
		if(title == null || title.equals("")) {
			title = context.getString(app.resources3.StringResources.app_name);
		}
		String url = extras.getString("url");

		String longMessage = extras.getString("long");
		if(longMessage == null) {
			Logger2.warn(ClassName, "No 'long' string");
			return;
		}

		Intent notifyIntent = null;
		int id=0;
		// A non-numeric group leaves id at 0. id picks both the notification id 1232 + id and the
		// key under which stacked text is kept.
		if(extras.containsKey("group")) {
			try { id = Integer.parseInt(extras.getString("group")); } catch(Exception ignored) {}
		}

		String channelID = "default";
		if(extras.containsKey("channelID")) {
			channelID = extras.getString("channelID");
		}

		String channelSound = null;
		if(extras.containsKey("sound")) {
			channelSound = extras.getString("sound");
		}

		long currentTime = System.currentTimeMillis();

		// Without a url, a tap opens the launcher activity carrying the extras; with one, a VIEW
		// intent opens that address.
		if(url == null) {
			PackageManager pm = context.getPackageManager();
			notifyIntent = pm.getLaunchIntentForPackage(context.getPackageName());

			if(notifyIntent == null) {
				Logger2.error(ClassName, "Cannot find launcher activity class");
				return;
			}
			notifyIntent.putExtra("launchedViaNotification", currentTime);
			if(extras.containsKey("pnd")) {
				notifyIntent.putExtra("pnd", extras.getString("pnd"));
			}
			if(extras.containsKey("action")) {
				notifyIntent.putExtra("action", extras.getString("action"));
				notifyIntent.putExtra("actionTs", currentTime);
			}

			if (extras.containsKey("socialId")) {
				notifyIntent.putExtra("socialId", extras.getString("socialId"));
			}

			if (extras.containsKey("pushType")) {
				notifyIntent.putExtra("pushType", extras.getString("pushType"));
			}

			if (extras.containsKey("social")) {
				notifyIntent.putExtra("social", "true");
			}
			if (extras.containsKey("messages")) {
				notifyIntent.putExtra("messages", "true");
			}
			if (extras.containsKey("reminder")) {
				notifyIntent.putExtra("reminder", "true");
			}
			if (extras.containsKey("altId")) {
				notifyIntent.putExtra("altId", extras.getString("altId"));
			}
			if (extras.containsKey("button1")) {
				notifyIntent.putExtra("button1", extras.getString("button1"));
			}
			if (extras.containsKey("button2")) {
				notifyIntent.putExtra("button2", extras.getString("button2"));
			}
			if (extras.containsKey("fE")) {
				notifyIntent.putExtra("fE", extras.getString("fE"));
			}
			if (extras.containsKey("mID")) {
				notifyIntent.putExtra("mID", extras.getString("mID"));
			}
			// Copies every original extra over the ones set above, so for keys present in both
			// (such as social, messages or reminder) the original value replaces "true".
			notifyIntent.putExtras(extras);
		} else {
			notifyIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
		}

		// Reuses an existing instance of the target activity and clears the activities above it
		// instead of stacking a new one.
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		int targetSDK = context.getApplicationInfo().targetSdkVersion;
		//notification icon
		int icon = Drawables.push_message;
		// The icon extra names a drawable in the app package; an unknown name resolves to 0 and
		// keeps push_message.
		if (extras.containsKey("icon")) {
			if (extras.getString("icon") != null) {
				int res;
				if ((res = context.getResources().getIdentifier(extras.getString("icon"), "drawable", context.getPackageName())) != 0) {
					icon = res;
				}
				context.getResources().getIdentifier(extras.getString("icon") + "_n", "drawable", context.getPackageName());
			}
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Keeping the low 28 bits makes the request code a non-negative int, at most 268435455,
		// and the button codes +1 and +2 stay positive too. Each time-based code gives this
		// notification's ONE_SHOT PendingIntents their own identity.
		long currentTimeLowDigits = System.currentTimeMillis() & 0xfffffff;
		int intentFlags;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			intentFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT;
		else
			intentFlags = PendingIntent.FLAG_ONE_SHOT;
		PendingIntent intent2 = PendingIntent.getActivity(context, (int) currentTimeLowDigits, notifyIntent, intentFlags);

		Builder builder;
		// Apps targeting Android O or later need a channel; if creating it throws, the
		// notification is abandoned.
		if(targetSDK >= Build.VERSION_CODES.O) {
			Logger2.verbose(ClassName, "channelId: %s, channelSound: %s", channelID, channelSound);
			try {
				createNotificationChannel(notificationManager, context, channelID, channelSound);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			builder = new Builder(context, channelID);
		} else {
			builder = new Builder(context, (String) null);
		}

		//build notification
		builder.setSmallIcon(icon);
		builder.setTicker(message);
		builder.setWhen(currentTime);
		builder.setDefaults(Notification.DEFAULT_LIGHTS);
		builder.setAutoCancel(true);

		builder.setPriority(Notification.PRIORITY_HIGH);
		// A pure black resource value leaves the builder's color unset.
		if (context.getResources().getColor(Colors.lollipop_notification_color) != Color.parseColor("#000000")) {
			builder.setColor(context.getResources().getColor(Colors.lollipop_notification_color));
		}

		// The custom small layout is used only for local reminders below Android 12 when the
		// resource flag is on; every other case gets the big-text style.
		boolean useCustomLayout = Build.VERSION.SDK_INT < Build.VERSION_CODES.S && context.getResources().getBoolean(ResourceIds.custom_layout_notifications) && local;
		if (useCustomLayout) {
			RemoteViews customLayout = new RemoteViews(context.getPackageName(), Layouts.o7_notification_small);
			customLayout.setTextViewText(ViewIds.o7_notification_title, title);
			customLayout.setTextViewText(ViewIds.o7_notification_text, longMessage);

			builder.setContent(customLayout);
		}

		if (extras.containsKey("sound")) {
			if (extras.getString("sound") == null || (extras.getString("sound").equals("true"))) {
				builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
			} else {
				builder.setSound(Uri.parse("android.resource://" + context.getPackageName()
						+ "/raw/" + extras.getString("sound").replace(".wav", "")));
			}
		}
		builder.setContentIntent(intent2);
		builder.setContentTitle(title);
		builder.setContentText(longMessage);

		if (!useCustomLayout) {
			BigTextStyle notificationStyle = new BigTextStyle();

			String content = "" + longMessage;
			// For a nonzero group, the new text is put in front of the stored text for that id and
			// saved back. The display keeps only the first 10 lines, so after 11 one-line messages
			// the newest 10 show. The stored text keeps growing until clearExpandedNotifications
			// runs.
			if (id != 0) {
				SharedPreferences expandedNotifications = context.getSharedPreferences("expandedNotifications", 0);
				SharedPreferences.Editor editor = expandedNotifications.edit();

				if (expandedNotifications.contains(id + "")) {
					String oldContent = expandedNotifications.getString(id + "", "");
					content = longMessage + "\n" + oldContent;
				}
				editor.putString(id + "", content);
				editor.apply();
				String[] content2 = content.split("\n");
				if (content2.length > 10) {
					content = "";
					for (int i = 0; i < 10; i++) {
						content = content + content2[i] + "\n";
					}
					//remove last "\n"
					content = content.substring(0, content.length() - "\n".length());
				}
			}
			notificationStyle.bigText(content);
			builder.setStyle(notificationStyle);
		}

		// Checks slots 1 and 2. A slot with a button title gets an action whose intent copies
		// notifyIntent plus notification_action from action1 or action2. Its icon is looked up in
		// the app's drawables, then the platform's, and a result of 0 means no icon.
		for (int i = 1; i <= 2; i++) {
			if (extras.getString("button" + i) != null) {
				int icon_i=0;
				int icon_s=0;
				if (extras.getString("icon" + i) != null) {
					icon_i = context.getResources().getIdentifier(extras.getString("icon" + i), "drawable", context.getPackageName());
					icon_s = context.getResources().getIdentifier(extras.getString("icon" + i), "drawable", "android");
				}
				Intent buttonIntent = new Intent(notifyIntent);
				if (extras.getString("action" + i) != null) {
					buttonIntent.putExtra("notification_action", extras.getString("action" + i));
				}
				int resIcon = icon_i != 0 ? icon_i : icon_s;
				String buttonTitle = extras.getString("button" + i);
				int flags;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT;
				else
					flags = PendingIntent.FLAG_ONE_SHOT;
				PendingIntent pendingIntent = PendingIntent.getActivity(context,
						(int)(currentTimeLowDigits + i), buttonIntent, flags);
				IconCompat buttonIcon = resIcon == 0 ? null : IconCompat.createWithResource(null, "", resIcon);
				Bundle mExtras = new Bundle();
				CharSequence charSequence = buttonTitle;
				ArrayList<RemoteInput> mRemoteInputs = new ArrayList<>();
				ArrayList<RemoteInput> mDataOnlyRemoteInputs = new ArrayList<>();
				RemoteInput[] remoteInputsArr = mRemoteInputs.isEmpty() ? null : mRemoteInputs.toArray(new RemoteInput[mRemoteInputs.size()]);
				RemoteInput[] dataOnlyRemoteInputsArr = mDataOnlyRemoteInputs.isEmpty() ? null : mDataOnlyRemoteInputs.toArray(new RemoteInput[mDataOnlyRemoteInputs.size()]);
				Action action =
						new Action.Builder(buttonIcon, charSequence, pendingIntent).addExtras(mExtras).build();
				// The action is added straight to the builder's action list.
				builder.mActions.add(action);
			}
		}


		//send notification
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Like messages use the current time as the id, so each stays separate. Others use 1232 +
		// id, so a new message in the same group replaces the previous one, matching the stacked
		// text above.
		if (!extras.containsKey("like")) {
			notificationManager.notify(1232 + id, notification);
		} else {
			notificationManager.notify((int) System.currentTimeMillis(), notification);
		}

		// A reward push without brush, like or swamp sets gotNotification, which
		// consumeNotificationFlag reads once, and broadcasts .REWARDEDPUSH. Otherwise the first of
		// brush, like or swamp present sets its flag, and .PUSH is broadcast. Both broadcasts
		// carry the original intent's extras.
		if (extras.containsKey("reward") && !extras.containsKey("brush") && !extras.containsKey("like") && !extras.containsKey("swamp")) {
			markNotificationReceived(context, "gotNotification", null);
			Intent broadcastIntent = new Intent(context.getPackageName() + ".REWARDEDPUSH");
			broadcastIntent.putExtras(intent);
			context.sendBroadcast(broadcastIntent);
			Logger2.debug(ClassName, "Sending broadcast %s.REWARDEDPUSH", context.getPackageName());
		} else {
			if (extras.containsKey("brush")) {
				markNotificationReceived(context, "gotBrushNotification", null);
			} else if (extras.containsKey("like")) {
				markNotificationReceived(context, "gotLikeNotification", null);
			} else if (extras.containsKey("swamp")) {
				markNotificationReceived(context, "swamp", extras.getString("swamp"));
			}

			Intent broadcastIntent = new Intent(context.getPackageName() + ".PUSH");
			broadcastIntent.putExtras(intent);
			context.sendBroadcast(broadcastIntent);
			Logger2.debug(ClassName, "Sending broadcast %s.PUSH", context.getPackageName());
		}

		Long hasButtons = extras.containsKey("button1") || extras.containsKey("button2")
			? (long) 1
			: null;

		// Reminders log a NotificationSendEvent; every other notification logs a
		// RemoteNotificationShowEvent that includes whether the app is active and all non-null
		// extras as JSON strings.
		if(extras.containsKey("reminder")) {
			Long hasIcon = extras.containsKey("reminder")
				? null
				: (long) 1;
			ServiceLocator.getAnalytics().logEvent(new NotificationSendEvent("ordinary", extras.getString("altId", null),
				hasButtons, hasIcon));
		} else {
			String isActive = ImageCache.isAppActive(context)
				? "app-active"
				: null;

			JsonObject args = new JsonObject();
			// Prepare extra args (e.g. fE, mID, pnd)
			for (String key : extras.keySet()) {
				Object val = extras.get(key);
				if (val == null) { continue; }
				args.addProperty(key, val.toString());
			}

			ServiceLocator.getAnalytics().logEvent(new RemoteNotificationShowEvent(extras.getString("pnd", null),
				extras.getString("mID", null), hasButtons, isActive, args.toString()));
		}
	}

	/**
	 * Only creates a channel when none exists with this id. An existing channel is left as it is,
	 * so a different sound for the same id has no effect here. The name comes from the id with
	 * underscores turned into spaces, passed through StringUtils.capitalize.
	 */
	public static void createNotificationChannel(NotificationManager notificationManager, Context context, String channelID, String channelSound) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { return; }

		NotificationChannel channel = notificationManager.getNotificationChannel(channelID);
		if (channel == null) {
			String name = StringUtils.capitalize(channelID.replaceAll("_", " "));

			channel = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// An explicit sound gives default importance; without one, importance is low and
				// the sound falls back to the tf_notification raw resource.
				if (channelSound != null) {
					channel = new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_DEFAULT);
				} else {
					channel = new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_LOW);
					channelSound = "tf_notification";
				}

				channel.setSound(Uri.parse("android.resource://" + context.getPackageName()
						+ "/raw/" + channelSound.replace(".wav", "")),
					new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
						.build());

				channel.enableLights(true);
				channel.setLightColor(context.getResources().getColor(Colors.lollipop_notification_color));
				channel.enableVibration(false);
			}

			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Read-and-clear: returns true once for each time a reward push set gotNotification, then
	 * resets it to false.
	 */
	public static boolean consumeNotificationFlag(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		boolean hasNotification = prefs.getBoolean("gotNotification", false);

		if(hasNotification) {
			SharedPreferences.Editor editor = prefs.edit();

			editor.putBoolean("gotNotification", false);
			editor.apply();
		}

		return hasNotification;
	}

	/**
	 * Removes the stacked text for every group, so the next message in any group starts a fresh
	 * list.
	 */
	public static void clearExpandedNotifications(Context context) {
		SharedPreferences expandedNotifications = context.getSharedPreferences("expandedNotifications", 0);
		SharedPreferences.Editor editor = expandedNotifications.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Sets the given key to true. For gotBrushNotification it also stores the time. For swamp, the
	 * string put under the same key replaces the queued boolean, and a null string removes the
	 * key.
	 */
	public static void markNotificationReceived(Context context, String forPrefsValue, String forPrefsValue2) {
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		SharedPreferences.Editor prefsEdit = prefs.edit();

		prefsEdit.putBoolean(forPrefsValue, true);
		if (forPrefsValue.equals("gotBrushNotification")) {
			prefsEdit.putLong("gotBrushNotificationTS", System.currentTimeMillis());
		} else if (forPrefsValue.equals("swamp")) {
			prefsEdit.putString(forPrefsValue, forPrefsValue2);
		}
		prefsEdit.apply();
	}
}
