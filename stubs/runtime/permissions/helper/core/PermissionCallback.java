package runtime.permissions.helper.core;

/**
 * Stand-in for the runtime-permission helper's callback (not served): the outcome of one check.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();

    void onPermanentlyDenied();
}
