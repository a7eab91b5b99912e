package com.ixtenix.jalnorel.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.links.Logger2;
import app.links.RequestActivitiesHandler;
import f.e.e.permission.PermissionDialog;
import f.e.e.permission.PermissionDialog.DialogMode;
import f.e.e.permission.PermissionType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Used to control runtime permissions.
 * Offers functionality to ask for permissions in an Activity with a customizable dialog explaining the need for this permission.
 */
public class PermissionController {

    private static final String TAG = "PermissionController";

    /**
     * Held weakly so the controller does not keep a finished activity alive; every method checks
     * for a null activity and falls back to a neutral result.
     */
    public WeakReference<Activity> activityRef;
    public final f.e.e.permission.PermissionCallback callback;
    public PermissionType pendingPermission;

    /**
     * Integer.MAX_VALUE means no limit. The persisted limit is checked against the stored total
     * ask count, and the session limit against requestCounts, which only lives as long as this
     * instance.
     */
    public int persistedAskLimit = Integer.MAX_VALUE;
    public int sessionAskLimit = Integer.MAX_VALUE;
    public Map<PermissionType, Integer> requestCounts;

    /**
     * Static, so at most one permission dialog is shown at a time across all controllers; it is
     * set in showDialog and cleared in onDialogDismissed.
     */
    public static AtomicBoolean dialogShowing = new AtomicBoolean(false);

    /**
     * Activity hosting the dialog that set dialogShowing.
     */
    private static WeakReference<Activity> dialogHost;

    /**
     * Constructor of PermissionController.
     *
     * @param activity The Activity that will be hosting permission dialogs.
     * @param callback Interface used for listening for permission change.
     */
    public PermissionController(Activity activity, f.e.e.permission.PermissionCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.requestCounts = new HashMap<>();
    }

    /**
     * Ask the user for a certain permission. You don't need to call hasPermission first.
     * In the default case, the method will first display a dialog with an explanation why this
     * permission is needed in the app.
     * If it is marked as crucial and the permission was permanently denied, a dialog forwarding
     * the user to the app settings page is shown.
     *
     * @param permission         The requested permission.
     * @param crucial            Is it crucial for the user for the app to have this permission?  If true, the user will be asked anytime to allow the <target> permission
     * @param showExplanationDialog If true, the system permission dialog is shown right away; if false, an explanation dialog is shown first
     * @return 0 = error, 1 = already have permission, 2 = not ask for permission, 3 = requested permission
     */
    public int askForPermission(@NonNull PermissionType permission, boolean crucial, boolean showExplanationDialog) {
        return askForPermission(permission, crucial, showExplanationDialog, null);
    }

    /**
     * Same as askForPermission, with a callback that is invoked before a permission dialog is shown.
     */
    public int askForPermission(@NonNull PermissionType permission, boolean crucial, boolean showExplanationDialog, PermissionCallback callback2) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return 0;
        }

        // Below Android M this is always true, so the counters and dialogs are never reached
        // there.
        if (hasPermission(permission)) {
            Logger2.debugFormat(TAG, "Permission %s already granted or checking not supported.", permission);
            return 1;
        }
        else
        {
            SharedPreferences pref = getPreferences();
            // When this flag is set, the deny count, the total ask count and the session count all
            // start from zero again. The flag is then cleared, so the reset happens only once.
            boolean grantedOnce = (pref != null && pref.getBoolean(permission.nativeName + "_granted", false));
            if (grantedOnce)
            {
                Logger2.debugFormat(TAG, "Permission %s was one-time-granted in previous session (Android 11+) or changed in settings. Resetting counters.", permission);

                SharedPreferences pref2 = getPreferences();
                if (pref2 != null)
                {
                    pref2.edit().putInt(permission.nativeName, 0).apply();
                }

                SharedPreferences pref3 = getPreferences();
                if (pref3 != null)
                {
                    pref3.edit().putInt(permission.nativeName + "all", 0).apply();
                }

                requestCounts.remove(permission);
                pref.edit().putBoolean(permission.nativeName + "_granted", false).apply();
            }
        }

        // Non-crucial requests stop at permanent denial, at the persisted limit or at the session
        // limit, and return 2 without showing anything.
        if (!crucial)
        {
            if (isAskLimitReached(permission))
            {
                Logger2.debugFormat(TAG, "Can't ask for permission %s, because it is not crucial and was asked enough times or was marked as don't ask again.", permission);
                return 2;
            }

            // A permission with no entry yet counts as zero asks this session.
            int askAttempts = requestCounts.get(permission) != null ? requestCounts.get(permission) : 0;
            if (askAttempts >= sessionAskLimit)
            {
                Logger2.debugFormat(TAG, "Can't ask for permission %s, because it is not crucial and was asked enough times or was marked as don't ask again.", permission);
                return 2;
            }
        }

        // Crucial requests skip both ask limits; only a permanent denial changes the flow, to the
        // settings dialog.
        if (crucial)
        {
            if (isPermanentlyDenied(permission))
            {
                Logger2.debugFormat(TAG, "Permission %s is crucial, but marked as don't ask again. Show fix-me dialog.", permission);

                // must be called on the UI threads because askForPermission is sometimes called from separate threads
                activity.runOnUiThread(() -> {
                    showDialog(activity, permission, DialogMode.FORWARD_TO_SETTINGS, callback2);
                });

                return 3;
            }
        }

        // Despite the parameter name, true goes straight to the system dialog. That path does not
        // increment any ask count; only closing the explanation dialog does.
        if (showExplanationDialog)
        {
            Logger2.debugFormat(TAG, "Ask for permission %s (show system dialog).", permission);
            requestSystemPermission(permission);
        }
        else
        {
            Logger2.debugFormat(TAG, "Show explanation dialog for permission %s.", permission);
            // must be called on the UI threads because askForPermission is sometimes called from separate threads
            activity.runOnUiThread(() -> {
                showDialog(activity, permission, DialogMode.EXPLANATION, callback2);
            });
        }

        // 3 is returned even if showDialog later drops the request because another dialog is
        // already showing.
        return 3;
    }

    /**
     * Method that uses SharedPreferences to retrieve how many times the target permission has been asked.
     * @param p The target permission.
     * @return The number corresponding to how many times the target permission was asked.
     */
    public final int readAskCount(@NonNull PermissionType p) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            //! Append all to the permission native name for the key, so we don't clash with the
            //! key named after the permission alone.
            return prefs.getInt(p.nativeName + "all", 0);
        }
        return 0;
    }

    /**
     * Method returns the SharedPreferences that we need to store/access permission data.
     * @return SharedPreferences needed to access permission data.
     */
    public final SharedPreferences getPreferences() {
        Activity activity = activityRef.get();

        // Use one set of shared preferences for all permission data here
        if (activity != null) {
            // Same file name as the default shared preferences of the package. The deny count, the
            // total ask count and the granted flag all live here.
            return activity.getSharedPreferences(activity.getPackageName() +
                            "_preferences",
                    Context.MODE_PRIVATE);

        }

        return null;
    }

    /**
     * Method used to determine if the permission was permanently denied or has been asked at least persistedAskLimit times.
     * @param permission The permission we want to verify.
     * @return Returns true if the target permission was permanently denied or has been asked at least <persistedAskLimit> times and false if not.
     */
    public final boolean isAskLimitReached(PermissionType permission) {
        // For example, a limit of 3 with a stored count of 3 gives true. With the default limit,
        // only permanent denial can make this true.
        return isPermanentlyDenied(permission) || readAskCount(permission) >= persistedAskLimit;
    }

    /**
     * Method used to determine if a target permission is permanently denied (don't ask again).
     * @param permission The permission we want to verify.
     * @return Returns true if the target permission is permanently denied.
     */
    public final boolean isPermanentlyDenied(@NonNull PermissionType permission)
    {
        Activity activity = activityRef.get();
        if (activity == null) return false;

        SharedPreferences pref = getPreferences();
        int deniedCount = pref != null ? pref.getInt(permission.nativeName, 0) : 0;
        // The rationale check alone is also false before the first request ever happens, so at
        // least one recorded denial is required before treating it as don't ask again.
        Boolean result = deniedCount > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.nativeName);
        return result;
    }

    /* Method called when the dialog is dismissed.
    * @param mode The mode of the dialog that is dismissed.
    * @param permission Which permission it is trying to ask.
    * @param activity The activity that will host the dialog.
    * @param dialog The dialog that has been dismissed.
    */
    public void onDialogDismissed(DialogMode mode, PermissionType permission, Activity activity, DialogInterface dialog)
    {
        dialogShowing.compareAndSet(true, false);
        // The cast holds because this listener is only registered in showDialog, on a
        // PermissionDialog.
        boolean canceled = ((PermissionDialog)dialog).cancelled;

        switch (mode) {
            case EXPLANATION:
            {
                // The ask is counted before the limit check. For example, with persistedAskLimit
                // 2, the second close reaches the limit and shows the settings dialog instead of
                // the system request.
                incrementAskCount(permission);

                if (isAskLimitReached(permission)) {
                    Logger2.debug(TAG, "Explanation dialog closed. Show fix-me dialog.");

                    // Runs from the dismiss listener on the UI thread; the flag was cleared above,
                    // so this dialog is not skipped.
                    showDialog(activity, permission, DialogMode.FORWARD_TO_SETTINGS, null);
                }
                else {
                    Logger2.debugFormat(TAG, "Explanation dialog closed. Ask for permission %s (show system dialog).", permission);

                    requestSystemPermission(permission);
                }
            }
                break;
            case FORWARD_TO_SETTINGS:
            {
                // Back or an outside touch cancels the dialog and skips opening settings. Either
                // way, the listener is told the permission is not granted.
                if (!canceled)
                {
                    Activity activity2 = activityRef.get();
                    if (activity2 != null) {
                        Logger2.debug(TAG, "Fix-me dialog closed. Forward user to settings.");
                        RequestActivitiesHandler.openAppSettings(activity2);
                    }
                }

                this.callback.onPermissionChanged(permission, false);
            }
                break;
            case AFTER_DENY:
            {
                Logger2.debug(TAG, "Explanation after deny dialog closed.");

                this.callback.onPermissionChanged(permission, false);
            }
        }

    }

    /**
     * Increment the request count of the target permission.
     * To count all the times the permission is asked we will use the SharedPreferences
     * To count how many times the permission has been asked per session we will use the requestCounts map.
     * @param permission The permission we want to increment the ask count.
     */
    public final void incrementAskCount(@NonNull PermissionType permission) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // Increase the ask count for this permission. If it has reached its maximum
            // (unlimited), don't increment any further
            int askCount = readAskCount(permission);
            // The cap keeps askCount + 1 from overflowing to a negative value.
            if (askCount != Integer.MAX_VALUE) {
                prefs.edit().putInt(permission.nativeName + "all", askCount + 1).apply();
            }
        }

        Integer askCounte = requestCounts.get(permission);
        if (askCounte == null) {
            // First ask in this session
            requestCounts.put(permission, 1);
        } else if (askCounte < Integer.MAX_VALUE) {
            // Same as above. Increase until it reaches unlimited count.
            requestCounts.put(permission, askCounte + 1);
        }
    }

    /**
     * Checks if the app has the specified permission.
     *
     * @param permission The requested permission.
     * @return true if the permission check was successful, false otherwise.
     */
    public boolean hasPermission(@NonNull PermissionType permission) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }

        // Runtime permissions only exist from Android Marshmallow on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        Boolean hasPerm = (ContextCompat.checkSelfPermission(activity, permission.nativeName)
                == PackageManager.PERMISSION_GRANTED);

        if (Logger2.isDebugEnabled()) {
            Logger2.log(Log.DEBUG, null, "Has permission %s? %s", new Object[]{permission, hasPerm});
        }
        return hasPerm;
    }

    /**
     * Runs the request for permission of the target permission.
     * @param permission The permission we want to request.
     */
    public final void requestSystemPermission(@NonNull PermissionType permission) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Only the latest request is remembered; a new request overwrites it.
        pendingPermission = permission;
        // Results arrive with request code 56435, which is non-negative and fits in 16 bits.
        ActivityCompat.requestPermissions(activity,
                new String[] { permission.nativeName },
                PERMISSION_REQUEST);
    }

    /**
     * Request code used when asking for permissions.
     */
    private static final int PERMISSION_REQUEST = 56435;

    /**
     * Show a dialog for the target permission.
     * @param activity The activity that will host the dialog.
     * @param permission  The permission to be asked.
     * @param mode        Enum telling which dialog mode should be displayed.
     * @param callback    Interface PermissionCallback called before the dialog is shown.
     */
    public final void showDialog(@NonNull Activity activity,
                            @NonNull PermissionType permission,
                            DialogMode mode,
                            PermissionCallback callback) {

        // The request is dropped silently here, and callback.onBeforeShow is not called.
        if (dialogShowing.get())
        {
            Activity host = dialogHost != null ? dialogHost.get() : null;
            if (host != null && !host.isFinishing()
                    && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && host.isDestroyed()))
            {
                return;
            }
        }

        if(callback != null)
        {
            callback.onBeforeShow();
        }

        PermissionDialog dialog = new PermissionDialog(activity, permission, mode);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed(mode, permission, activity, dialog);
            }
        });

        // Only the settings dialog can be dismissed by back or an outside touch. The others must
        // be closed through the dialog, and that close still runs onDialogDismissed.
        boolean canBeCancelled = (mode == DialogMode.FORWARD_TO_SETTINGS);
        dialog.setCancelable(canBeCancelled);
        dialog.setCanceledOnTouchOutside(canBeCancelled);
        dialog.show();
        dialogHost = new WeakReference<>(activity);
        dialogShowing.set(true);
    }

    /**
     * Interface used for callback methods of PermissionController.
     */
    public interface PermissionCallback {
        /**
         * A method called before showing a permission dialog.
         */
        void onBeforeShow();
    }
}
