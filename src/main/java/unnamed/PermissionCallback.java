package unnamed;

/**
 * Result of a runtime permission request made through RootActivity or RootFragment.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();

    void onRationaleRejected();
}
