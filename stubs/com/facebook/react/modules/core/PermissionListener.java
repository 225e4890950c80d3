// Stand-in for PermissionListener of React Native (its served builds need native libraries, which do not run here).
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
