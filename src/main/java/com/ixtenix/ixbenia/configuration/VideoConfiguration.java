package com.ixtenix.ixbenia.configuration;

import androidx.annotation.Keep;

/**
 * A video offer unit; it has only the unit's type, slot plan and row.
 */
@Keep
public class VideoConfiguration extends UnitConfiguration {
}
