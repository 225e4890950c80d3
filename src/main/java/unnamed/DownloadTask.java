package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.CloudFile;

/**
 * One cloud file to download to the album. status: 1 downloading, 3 done, 4 removed, 5 waiting,
 * 6 failed. taskKey is the path of the picture the album shows for it (the big image path).
 */
public class DownloadTask {
    public String taskKey;
    public String savePath;
    public CloudFile file;
    public DeviceInfoEx device;
    public int type;
    public volatile int status;
    public volatile long bytesDone;
}
