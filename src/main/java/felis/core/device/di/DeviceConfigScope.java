/*
 * Empty class with no fields or methods, taken by SettingsAdapterFactory's constructor.
 */
package felis.core.device.di;

public class DeviceConfigScope {
}
