package external.permissions.repository

/**
 * Private to this file.
 */
private val EXPLANATION_REQ_CODE = -27507722
