package f.e.e.permission;

/**
 * Told when a permission the controller handled was granted or denied.
 */
public interface PermissionCallback {
    void onPermissionChanged(PermissionType permissionType, boolean granted);
}
