/*
 * Declares an abstract Room database base class with an empty companion object for extensions.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.RoomDatabase

abstract class BillingDatabase : RoomDatabase() {
    companion object
}
