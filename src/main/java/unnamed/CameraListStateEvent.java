package unnamed;

/**
 * Posted when the camera list finished (or restarted) loading.
 */
public class CameraListStateEvent {
    public final boolean allLoaded;

    public CameraListStateEvent(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }
}
