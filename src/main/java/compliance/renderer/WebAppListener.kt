/*
 * Native callbacks the bridge delivers through its coroutine scope.
 */
package compliance.renderer

interface WebAppListener {

    fun onClose()

    fun onOpen(data: String)

    fun onDataReceived(complianceModuleData: String)

}
