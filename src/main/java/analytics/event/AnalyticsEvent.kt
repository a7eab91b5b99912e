/*
 * A plain event record. The group and event ids are required. The timestamp defaults to the time
 * of construction. Every other field is null or false unless given. The class is open, so
 * subclasses can add defaults.
 */
package analytics.event

open class AnalyticsEvent(
    val groupId: String,
    val eventId: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val elapsedTime: Long? = null,
    val alwaysEnabled: Boolean = false,
    val extraTime: Long? = null,
    val data: String? = null,
    val param1: String? = null,
    val param2: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val param5: String? = null,
    val immediate: Boolean = false
) {
    /**
     * String fields are printed in quotes, so a null prints as data='null'. The immediate flag is
     * also quoted, for example immediate='false'. The output lists every field except extraTime.
     */
    override fun toString(): String = StringBuilder("AnalyticsEvent: {groupId='").append(groupId)
            .append("',eventId='").append(eventId)
            .append("',timeStamp=").append(timeStamp)
            .append(",elapsedTime=").append(elapsedTime)
            .append(",alwaysEnabled=").append(alwaysEnabled)
            .append(",data='").append(data)
            .append("',param1='").append(param1)
            .append("',param2='").append(param2)
            .append("',param3=").append(param3)
            .append(",param4=").append(param4)
            .append(",param5='").append(param5)
            .append("',immediate='").append(immediate).append("'}").toString()
}
