// Stand-in for PermissionAwareActivity of React Native (its served builds need native libraries, which do not run here).
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
