/*
 * Holds a camera's id, facing and orientation; toString prints them as "Camera #id :
 * facing,orientation".
 */
package unnamed;

import com.videogo.scan.camera.open.CameraFacing;

public final class CameraSpec {
    private int cameraId;
    private CameraFacing facing;
    private int orientation;
    
    @Override
    public final String toString() {
        return "Camera #" + this.cameraId + " : " + this.facing + "," + this.orientation;
    }
}
