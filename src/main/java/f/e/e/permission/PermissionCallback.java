package f.e.e.permission;

/**
 * Declares no methods.
 */
public interface PermissionCallback {
}
