package unnamed;

/**
 * A channel whose cover capture the image cache keeps (com.videogo.piccache.CoverImageLoader): the
 * callers pass a camera or local channel (DeviceState) as one. The key names its cover in memory and on disk.
 */
public interface ImageSource {
    String getKey();
}
