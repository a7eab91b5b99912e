/*
 * Asks the user for the extra permissions declared by service-loaded providers, skipping any
 * already asked for or already granted, and first shows a dialog that explains each one.
 * requestDangerousPermissions stores the remaining list and a deferred, opens the dialog, then
 * suspends. When the dialog reports back through onActivityResult, the system permission prompt is
 * launched. onSystemRequestResult saves and logs the choices, then completes the deferred to
 * resume the caller. onCreate must have registered the launcher before any of this runs.
 */
package com.ixtenix.felis.permissions.external

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import analytics.core.Analytics
import com.ixtenix.felis.navigation.Navigation
import app.resources.Destination
import com.ixtenix.sabretooth.R
import external.permissions.model.ExternalPermissionItem
import external.permissions.repository.EXPLANATION_REQ_CODE
import external.permissions.repository.ExternalPermissionsRepository
import external.permissions.repository.PermissionsCallback
import external.permissions.repository.PermissionsContext
import external.permissions.repository.PermissionsProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.ServiceLoader

class ExternalPermissionsRequestImpl(
    internal val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    internal val navigation: Navigation,
    private val analytics: Analytics,
    private val repository: ExternalPermissionsRepository,
    private val permissionExplanationFactory: PermissionsContext
) : PermissionsCallback, DefaultLifecycleObserver, Navigation.ActivityResultListener {

    init {
        // Adding the observer here makes the lifecycle call onCreate, which registers the launcher
        // and the result listener.
        activity.lifecycle.addObserver(this)
    }

    /**
     * Assigned only in onCreate, so launching before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    /** Set once the start-up flow has unregistered this request (LorneTiaImpl.onFinish). */
    internal var released = false

    private var isRequesting = false
    /**
     * Shared between requestDangerousPermissions and the two callbacks, and cleared once the
     * system result arrives.
     */
    private var pendingPermissions: MutableList<String>? = null
    private var pendingResult: CompletableDeferred<Unit>? = null

    /**
     * The result is consumed for the explanation code whatever resultCode says. If nothing is
     * pending, no prompt is launched but true is still returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        if (requestCode != EXPLANATION_REQ_CODE) return false
        pendingPermissions?.let { permissions ->
            requestPermissionLauncher.launch(permissions.toTypedArray())
        }
        return true
    }

    /**
     * Every key is saved as requested, granted or not, so removeAlreadyRequestedPermissions skips
     * it next time. Completing pendingResult resumes the await in requestDangerousPermissions.
     */
    private fun onSystemRequestResult(result: Map<String, Boolean>) {
        activityScope.launch {
            repository.savePermissionsRequested(result.keys)
            for (entry in result) {
                analytics.logEvent(
                    ExternalPermissionItem(
                        permission = entry.key,
                        deniedNow = !entry.value
                    )
                )
            }
            pendingPermissions = null
            pendingResult?.complete(Unit)
            pendingResult = null
        }
    }

    /**
     * Edits the caller's list in place, using the stored set that is read on the storage
     * dispatcher. The list comes from a set, so each remove drops the only copy.
     */
    private suspend fun removeAlreadyRequestedPermissions(permissions: MutableList<String>) {
        withContext(repository.storageDispatcher) {
            repository.getRequestedPermissions()
        }
            .also {
                for (i in it) {
                    permissions.remove(i)
                }
            }
    }

    /**
     * Granted entries are also saved as requested, so they are skipped later. For example, with
     * [CAMERA, X] and CAMERA granted, the list becomes [X] and {CAMERA} is saved.
     */
    private suspend fun removeGrantedPermissions(list: MutableList<String>) {
        list.filterTo(mutableListOf()) { permission ->
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        }.also {
            if (it.isNotEmpty()) {
                list.removeAll(it)
                repository.savePermissionsRequested(it.toSet())
            }
        }
    }

    override suspend fun requestDangerousPermissions() {
        check (!isRequesting)

        val result = mutableSetOf<String>()
        // collect the permissions of all providers registered as services
        val clazz = PermissionsProvider::class.java
        // Each provider gets load(Unit) before it is asked for permissions. A permission named by
        // several providers counts once because the results go into a set.
        val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        val providers = ArrayList<PermissionsProvider>()
        while (iterator.hasNext()) {
            val provider = iterator.next()
            provider.load(Unit)
            providers.add(provider)
        }
        for (provider in providers) {
            result.addAll(provider.getRequestedPermissions(activity))
        }

        if (result.isEmpty()) return

        val permissionsToRequest = result.toMutableList()

        // The limit is checked after merging but before filtering. Five distinct permissions throw
        // even if all were already requested.
        if (permissionsToRequest.size > 4) {
            throw IllegalStateException("There are too many external permissions registered, we will spam user too much. Revisit permissions!")
        }

        // It is possible that we have already requested all the permissions that are registered
        removeAlreadyRequestedPermissions(permissionsToRequest)
        if (permissionsToRequest.isEmpty()) return

        // Some permissions are not dangerous and will be granted at install-time.
        // so to get info about users permission choices remove already obtained
        // permissions.
        removeGrantedPermissions(permissionsToRequest)
        if (permissionsToRequest.isEmpty()) return

        val deferred = CompletableDeferred<Unit>()
        pendingPermissions = permissionsToRequest
        pendingResult = deferred

        permissionExplanationFactory.context.apply {
            val builder = StringBuilder()
            builder.append(getString(R.string.external_permission_explanation_description)).append('\n').append('\n')

            val explainedPermissions = HashSet<String>()
            for ((i, permission) in permissionsToRequest.withIndex()) {
                // For example, android.permission.CAMERA gives CAMERA, then
                // external_permission_explanation_camera.
                var explanationId = permission.substringAfterLast(".")
                explanationId =
                    String.format(
                        Locale.ROOT, "external_permission_explanation_%s",
                        explanationId
                    )
                    .lowercase(Locale.ROOT)

                @Suppress("DiscouragedApi")
                val identifier = resources.getIdentifier(explanationId, "string", packageName)
                // getIdentifier returns 0 when no such string resource exists, so every requested
                // permission needs an explanation string.
                if (identifier == 0) {
                    throw IllegalStateException("Explanation for permission '$permission' is missing")
                }

                permissionExplanationFactory.context.getString(identifier).apply {
                    // Explanations are deduplicated by their text, so permissions that share a
                    // string appear as a single bullet.
                    if (this !in explainedPermissions) {
                        explainedPermissions.add(this)
                        builder.append("• $this").append('\n')
                        // A blank line follows every bullet except the one at the last index.
                        if (i < permissionsToRequest.size - 1) {
                            builder.append('\n') // add spacing
                        }
                    }
                }
            }

            // The dialog cannot be cancelled, and it uses EXPLANATION_REQ_CODE, the same code
            // onActivityResult checks before launching the prompt.
            Destination.ConfirmationDialogDestination(
                title = getString(R.string.external_permission_explanation_title),
                message = builder.toString(),
                positiveButton = getString(R.string.external_permission_explanation_button_positive),
                isCancelable = false,
            )
                .let { dialog ->
                    navigation.navigate(
                        destination = dialog,
                        clearStackUntil = EXPLANATION_REQ_CODE
                    )
                }

            // Stays suspended until onSystemRequestResult completes the deferred. If no result
            // ever arrives, the caller never resumes.
            deferred.await()

        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // register permission launcher and provide callback handler
        requestPermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ::onSystemRequestResult
        )

        // The listener is registered with the activity as lifecycle owner, so dialog results come
        // back to onActivityResult.
        navigation.addActivityResultListener(
            lifecycleOwner = activity,
            activityResultListener = this
        )
    }
}
