package com.ixtenix.felis.core.networking.util

import app.di.core.JsonFactory
import org.junit.Assert.assertEquals
import org.junit.Test

/** The app's Moshi reads a boolean marked [ForceToBoolean] from any token, taking what it cannot read as false. */
class BooleanAdapterTest {
    @Test
    fun aNumberIsReadAsFalseAndConsumed() {
        val adapter = JsonFactory.Holder.instance.get().adapter<Boolean>(Boolean::class.javaPrimitiveType!!, ForceToBoolean::class.java)

        assertEquals(listOf(false, true), listOf(adapter.fromJson("1"), adapter.fromJson("\"true\"")))
    }
}
