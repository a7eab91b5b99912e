/*
 * Storage for the app instance id, where replacing it hands back the previous value.
 */
package analytics.firebase

interface InstanceIdStore {

    val appInstanceId: String?

    fun replaceAppInstanceId(appInstanceId: String?): String?

}
