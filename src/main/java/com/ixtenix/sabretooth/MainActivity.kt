/*
 * Activity that sets up DisplayObstructionsHelper once attached to its window, after the
 * superclass handling.
 */
package com.ixtenix.sabretooth

import app.context.wiring.ReadyActivity
import app.display.obstructions.DisplayObstructionsHelper

open class MainActivity : LegacyBindingActivity(), ReadyActivity {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DisplayObstructionsHelper.setUp(this)
    }
}
