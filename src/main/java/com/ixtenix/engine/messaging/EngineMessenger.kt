package com.ixtenix.engine.messaging

interface EngineMessenger {
    /**
     * target defaults to "NativeInterface" and data to "". sendEvent has no defaults.
     */
    fun sendMessage(target: String = "NativeInterface", methodName: String, data: String = "")
    fun sendEvent(name: String, data: String)
    /** Two arguments, as its callers write it: an event (method and data) to NativeInterface. */
    fun sendMessage(methodName: String, data: String) = sendEvent(methodName, data)
    fun flushMessages()
    fun clearMessages()
}
