package com.ixtenix.felis.billing.core.database

import j.v.t

abstract class BillingDatabase : t() {
    companion object
}
