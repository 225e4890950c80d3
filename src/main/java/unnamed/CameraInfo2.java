/*
 * Camera contract built on ImageLoadRequest: identity, online, encryption and upgrade state,
 * channel and stream type, plus refresh and a settable flag.
 */
package unnamed;

public interface CameraInfo2 extends ImageLoadRequest {
    void setFlag(boolean flag);

    @Override
    int getVersion();

    @Override
    int getType();

    String getSerial();

    boolean isOnline();

    String getName();

    int getStatus();

    int getChannelNo();

    boolean isEncrypted();

    boolean isUpgrading();

    void refresh();

    boolean isSupported();

    int getStreamType();
}
