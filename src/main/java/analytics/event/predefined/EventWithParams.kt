/*
 * The base event is a name plus a parameter map, where null means there are no parameters.
 */
package analytics.event.predefined

open class EventWithParams(val name: String, val params: Map<String, Any>?)
