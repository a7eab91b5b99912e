/*
 * Drives PermissionController on an engine activity and checks the dialogs it shows, the callback
 * it fires and the process-wide dialogShowing flag. Before each ask, state is seeded in the
 * activity's default preferences file (package name plus _preferences) under the permission's
 * native name. The main looper is idled after each ask or click, so dialogs appear and clicks take
 * effect before the next check.
 */
package com.ixtenix.jalnorel.permission

import android.content.Context
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import app.unity.UnityEngineActivity
import com.ixtenix.sabretooth.R
import f.e.e.permission.PermissionCallback
import f.e.e.permission.PermissionDialog
import f.e.e.permission.PermissionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionControllerTest {
    @Test
    fun crucialPermissionDeniedForGoodSendsTheUserToSettingsAndReportsItNotGranted() {
        val activity = Robolectric.buildActivity(UnityEngineActivity::class.java).setup().get()
        val changes = mutableListOf<Pair<PermissionType?, Boolean>>()
        val controller = PermissionController(activity, PermissionCallback { type, granted -> changes.add(type to granted) })
        // A stored 1 under the native name, together with the crucial flag passed below, sends the
        // controller down its settings path, as the Settings button text shows.
        activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putInt(PermissionType.CAMERA.nativeName, 1).commit()

        // The test expects 3 from this first ask.
        assertEquals(3, controller.askForPermission(PermissionType.CAMERA, true, false))
        shadowOf(activity.mainLooper).idle()

        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        assertEquals(
            activity.getString(R.string.permission_text_camera),
            dialog.findViewById<TextView>(R.id.textview_explanation_dialog_explanation)!!.text.toString()
        )
        val confirm = dialog.findViewById<Button>(R.id.o7_permission_confirmation_button)!!
        assertEquals("Settings", confirm.text.toString())
        // Pressing Settings opens the app details screen and reports CAMERA as not granted,
        // exactly once.
        confirm.performClick()
        shadowOf(activity.mainLooper).idle()

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(listOf(PermissionType.CAMERA to false), changes)
        // dialogShowing is static, so it must be false again or the next dialog would be held
        // back.
        assertTrue(!PermissionController.dialogShowing.get())
    }

    @Test
    fun aPermissionGrantedOnceAndLostHasItsAskCountsResetOnlyOnce() {
        val activity = Robolectric.buildActivity(UnityEngineActivity::class.java).setup().get()
        val controller = PermissionController(activity, PermissionCallback { _, _ -> })
        // A limit of one ask means closing the explanation leads straight to the settings dialog.
        controller.persistedAskLimit = 1
        // The _granted flag records that CAMERA was granted once; it is not granted now, which is
        // the case where the ask counts get reset.
        activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putBoolean(PermissionType.CAMERA.nativeName + "_granted", true).commit()

        assertEquals(3, controller.askForPermission(PermissionType.CAMERA, false, false))
        // Closing the explanation reaches the limit of one ask: the settings dialog follows.
        repeat(2) {
            shadowOf(activity.mainLooper).idle()
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.o7_permission_confirmation_button)!!.performClick()
        }
        shadowOf(activity.mainLooper).idle()

        // The second ask answers 2, not the 3 of the first; the test name ties this to the counts
        // being reset only once.
        assertEquals(2, controller.askForPermission(PermissionType.CAMERA, false, false))
    }

    @Test
    fun aDialogLeftOpenByADestroyedActivityDoesNotBlockTheNextOne() {
        val first = Robolectric.buildActivity(UnityEngineActivity::class.java).setup()
        PermissionController(first.get(), PermissionCallback { _, _ -> }).askForPermission(PermissionType.CAMERA, false, false)
        shadowOf(first.get().mainLooper).idle()
        val left = ShadowDialog.getLatestDialog()
        // The first activity is destroyed while its dialog is still open.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(UnityEngineActivity::class.java).setup().get()
        assertEquals(3, PermissionController(second, PermissionCallback { _, _ -> }).askForPermission(PermissionType.CAMERA, false, false))
        shadowOf(second.mainLooper).idle()
        val shown = ShadowDialog.getLatestDialog()
        // A fresh dialog must show for the second activity; the one left behind by the destroyed
        // activity must not block it.
        assertTrue(shown !== left && shown.isShowing)
        shown.findViewById<Button>(R.id.o7_permission_confirmation_button)!!.performClick()
        shadowOf(second.mainLooper).idle()
        // Confirming the new dialog clears the shared flag.
        assertTrue(!PermissionController.dialogShowing.get())
    }
}
