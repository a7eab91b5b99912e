package com.ixtenix.engine.messaging

interface EngineMessenger {
    /**
     * target defaults to "NativeInterface" and data to "". sendEvent has no defaults.
     */
    fun sendMessage(target: String = "NativeInterface", methodName: String, data: String = "")
    fun sendEvent(name: String, data: String)
    fun flushMessages()
    fun clearMessages()
}
