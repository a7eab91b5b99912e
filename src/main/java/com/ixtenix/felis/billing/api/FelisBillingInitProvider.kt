/*
 * Subclasses InitProvider, handing it BillingDelegate::load as the loading function.
 */
package com.ixtenix.felis.billing.api

import felis.provider.InitProvider
import felis.billing.impl.BillingDelegate

internal class FelisBillingInitProvider : InitProvider(BillingDelegate::load)
