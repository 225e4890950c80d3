// Stand-in for PermissionRequest of EasyPermissions (its served version needs AndroidX; the app is on the support library).
// A request for permissions from an activity or a fragment.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.support.v4.app.Fragment;

public final class PermissionRequest {
    final Activity activity;
    final Fragment fragment;
    final int requestCode;
    final String[] perms;
    final int positiveButtonText;
    final int negativeButtonText;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        fragment = builder.fragment;
        requestCode = builder.requestCode;
        perms = builder.perms;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
    }

    /**
     * Unlike the library's builder, this one takes no rationale text or theme, so the rationale
     * dialog has nothing to explain the request with.
     */
    public static final class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final int requestCode;
        private final String[] perms;
        private int positiveButtonText = android.R.string.ok;
        private int negativeButtonText = android.R.string.cancel;

        public Builder(Activity activity, int requestCode, String... perms) {
            this(activity, null, requestCode, perms);
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this(null, fragment, requestCode, perms);
        }

        private Builder(Activity activity, Fragment fragment, int requestCode, String[] perms) {
            this.activity = activity;
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setPositiveButtonText(int text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(int text) {
            negativeButtonText = text;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
