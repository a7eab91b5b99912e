/*
 * A suspending helper that reads the flags from the given Config as a DeviceInfo.
 */
package app.env

import app.config.model.DeviceInfo
import com.ixtenix.felis.core.config.Config

suspend fun deviceInfoLiveData(config: Config): DeviceInfo? {
    return config.getFlags()
}
