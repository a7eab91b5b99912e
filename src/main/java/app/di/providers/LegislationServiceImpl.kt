/*
 * An AdTrackingListener constructed from a Compliance and a Defaults value; it has no body.
 */
package app.di.providers

import f.e.d.m.inventory.Defaults
import ad.core.callback.AdTrackingListener
import com.ixtenix.compliance.api.Compliance

class LegislationServiceImpl(
    compliance: Compliance,
    ibaMapper: Defaults
) : AdTrackingListener
