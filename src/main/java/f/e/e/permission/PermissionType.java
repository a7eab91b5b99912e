/*
 * Pairs each permission's engine-side name with its Android manifest permission string.
 * fromEngineName matches names exactly and case-sensitively; an unknown or null name logs a
 * warning and returns null, so callers must handle null.
 */
package f.e.e.permission;

import app.links.Logger2;

public enum PermissionType {
	MICROPHONE("Microphone", "android.permission.RECORD_AUDIO"),
	WRITE_EXTERNAL_STORAGE("Storage", "android.permission.WRITE_EXTERNAL_STORAGE"),
	CAMERA("Camera", "android.permission.CAMERA"),
	BLUETOOTH_CONNECT("BluetoothConnect", "android.permission.BLUETOOTH_CONNECT"),
	NOTIFICATIONS("PushNotifications", "android.permission.POST_NOTIFICATIONS");

	public final String engineName;
	public final String nativeName;

	PermissionType(String engineName, String nativeName) {
		this.engineName = engineName;
		this.nativeName = nativeName;
	}

	public static PermissionType fromEngineName(String name) {
		for (PermissionType type : PermissionType.values()) {
			if (type.engineName.equals(name)) {
				return type;
			}
		}

		Logger2.warnFormat("Permission", "No native permission found for engine permission: %s", name);
		return null;
	}
}
