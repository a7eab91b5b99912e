/*
 * Holds support page URLs and a flag for a pending new message.
 */
package app.config.model

data class UserSupport(
    val url: String,
    val contactFormUrl: String,
    val isNewMessagePending: Boolean
)
