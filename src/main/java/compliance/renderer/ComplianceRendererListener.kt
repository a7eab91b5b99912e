/*
 * Receives screen open and close events and the parsed result or error message from the compliance
 * renderer.
 */
package compliance.renderer

import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData

interface ComplianceRendererListener {
    fun onClose()
    fun onOpen(screenId: String)
    fun onError(message: String)
    fun onSuccess(complianceModuleData: PreferenceCollectorData)
}
