package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

public interface PlaybackController
{
    public boolean isDevicePlayable(LocalDevice device);

    public void pausePlayback();

    public boolean isPlaying();

    public boolean isPaused();

    public void setPlaybackSpeed(int speed);
}
