/*
 * Declares the calls that open and tear down a compliance screen.
 */
package compliance.renderer

interface ComplianceRenderer {
    fun show()
    fun cleanUp()
}
