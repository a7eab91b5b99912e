/*
 * Module-internal request code used for explanation requests.
 */
package external.permissions.repository

internal const val EXPLANATION_REQ_CODE = -27507722
