package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.elvoro.iVMS.base.ByteArrayUtil;
import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.BaseChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.mobile.streamconfig.IGetCompressInfo;
import com.mobile.streamconfig.IGetVideoAbility;
import com.mobile.streamconfig.ISetCompressInfo;
import com.mobile.streamconfig.StreamConfig;
import com.mobile.streamconfig.StreamPara;
import com.videogo.camera.ChannelAbility;
import com.videogo.camera.ChannelCompress;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Manages channel stream configuration.
 * Handles stream configuration retrieval, application, and ability queries.
 */
public class StreamConfigManager implements ChannelStreamManager {
    /**
     * Log tag, which every log call here also prefixes to its message text.
     */
    private static final String TAG = "agp";
    /**
     * Typed as the interface, so callers only see ChannelStreamManager; it is created lazily by
     * getInstance.
     */
    private static ChannelStreamManager instance;

    /**
     * Synchronized so that two threads calling this at the same time cannot each build an
     * instance.
     */
    public static synchronized ChannelStreamManager getInstance() {
        if (instance == null) {
            instance = new StreamConfigManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain this class.
     */
    private StreamConfigManager() {
    }

    /**
     * Creates a stream configuration instance for the given channel.
     * Initializes StreamConfig with callbacks for video ability and compression info.
     *
     * @param device the local device
     * @param channel the local channel
     */
    @Override
    public final void createStreamConfig(LocalDevice device, LocalChannel channel) {
        // Null arguments are ignored silently, unlike the other methods, which record error 5606.
        if (device == null || channel == null) {
            return;
        }

        // A channel keeps its first stream config; later calls never replace it.
        if (channel.streamConfig != null) {
            return;
        }

        // The counter rises before the test, so only the call that moves it from 0 to 1 builds the
        // config. A later call that still finds streamConfig null only raises the count, for
        // example to 2, and returns.
        channel.streamConfigAttempts++;

        if (1 == channel.streamConfigAttempts) {
            AndroidpnLog.logInfo(TAG, TAG + " 创建StreamConfig");
            // Wires three callbacks into the StreamConfig. Each one ignores the channelNo argument
            // it is given and works on the captured device and channel instead.
            channel.streamConfig = StreamConfig.createStreamConfigInstance(
                    channel.getChannelNo(),
                    new IGetVideoAbility() {
                        @Override
                        public final String GetVideoAbilityImpl(int channelNo) {
                            // Supplies the device's ability XML, or null on any failure.
                            return queryVideoAbility(device, channel);
                        }
                    },
                    new IGetCompressInfo() {
                        @Override
                        public final int GetCompressInfoImpl(int channelNo,
                                                             NET_DVR_COMPRESSIONCFG_V30 compressInfo) {
                            // When the device is offline, the app's last error is returned as the
                            // result.
                            if (!LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device)) {
                                int lastError = AppErrorManager.getInstance().getLastError();
                                if (lastError == 0) {
                                    // Maps a last error of 0 to -1, so the caller never reads an
                                    // offline device as success.
                                    lastError = -1;
                                }
                                return lastError;
                            } else {
                                // Reads the channel's compression settings into compressInfo using
                                // command code 1040. Logout follows on both the failure and
                                // success paths, so every read that passes the online check ends
                                // with a logout.
                                if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.userId, 1040, channel.getChannelNo(), compressInfo)) {
                                    LocalDeviceBusinessImpl.getInstance().logout(device);
                                    return HCNetSDK.getInstance().NET_DVR_GetLastError();
                                }
                                LocalDeviceBusinessImpl.getInstance().logout(device);
                                // This is the only place that sets the flag. fetchStreamParameter
                                // clears it beforehand and tests it afterwards, to tell whether
                                // this callback actually read the device during its call.
                                channel.channelCompress.loaded = true;
                                return 0;
                            }
                        }
                    },
                    new ISetCompressInfo() {
                        @Override
                        public final int SetCompressInfoImpl(int channelNo,
                                                             NET_DVR_COMPRESSIONCFG_V30 compressInfo) {
                            // Handles the offline case the same way as the getter, again turning a
                            // last error of 0 into -1.
                            if (!LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device)) {
                                int lastError = AppErrorManager.getInstance().getLastError();
                                if (lastError == 0) {
                                    lastError = -1;
                                }
                                return lastError;
                            } else {
                                // Writes compressInfo using command code 1041. Unlike the getter,
                                // it leaves channelCompress.loaded untouched.
                                if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(device.userId, 1041, channel.getChannelNo(), compressInfo)) {
                                    LocalDeviceBusinessImpl.getInstance().logout(device);
                                    return HCNetSDK.getInstance().NET_DVR_GetLastError();
                                }
                                LocalDeviceBusinessImpl.getInstance().logout(device);
                                return 0;
                            }
                        }
                    }
            );
        }
    }

    /**
     * Queries and updates channel video ability including resolutions and sub-stream support.
     *
     * @param device the local device
     * @param channel the local channel
     * @return true if successful
     */
    @Override
    public final boolean queryChannelAbility(LocalDevice device, LocalChannel channel) {
        StreamConfig streamConfig;

        // The network test comes before the argument checks. With no network, even null arguments
        // produce error 5600.
        if (!NetStatusUtil.isNetworkConnected()) {
            AppErrorManager.getInstance().setLastError(5600);
            return false;
        }

        // Error 5606 also covers a channel whose createStreamConfig has not yet produced a config.
        if (device == null || channel == null || channel.streamConfig == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }

        streamConfig = channel.streamConfig;
        // Holds the same ChannelAbility object that the check below reads through
        // channel.channelAbility.
        ChannelAbility ability = channel.channelAbility;

        // Forces the ability to be fetched again; the support query that follows triggers the
        // fetch, which sets ability.isHidden through queryVideoAbility.
        streamConfig.setNeedtoUpdateAbility();
        streamConfig.isSupportSubStream();

        // ability.isHidden is true only after a successful XML ability query, so a false value means the
        // refresh failed.
        if (!channel.channelAbility.isHidden) {
            // Passes on the stream config's own error code, so callers see why the refresh failed.
            AppErrorManager.getInstance().setLastError(streamConfig.getLastError());
            return false;
        }

        // Index 0 gives the main stream's resolutions and index 1 the secondary stream's.
        ability.setResolutions(streamConfig.getSupportedResolutions(0));
        ability.setSecondaryResolutions(streamConfig.getSupportedResolutions(1));
        // Caches sub-stream support in ability.supported, which setStreamType tests before
        // accepting stream type 1.
        ability.supported = streamConfig.isSupportSubStream();
        return true;
    }

    /**
     * Sets the stream type for a channel.
     *
     * @param channel the local channel
     * @param streamType the stream type
     * @return true if successful
     */
    @Override
    public final boolean setStreamType(BaseChannel channel, int streamType) {
        if (!NetStatusUtil.isNetworkConnected()) {
            AppErrorManager.getInstance().setLastError(5600);
            return false;
        }

        if (channel == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }

        // Choosing the type the channel already has counts as a failure (5606), and nothing is
        // saved.
        if (channel.streamType == streamType) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }

        // Type 1 on a LocalChannel is refused unless ability.supported is true and isSupported()
        // is false. For example, supported=true with isSupported()=false passes, while
        // supported=false is refused whatever isSupported() returns.
        if (channel instanceof LocalChannel
                && 1 == streamType
                && (!((LocalChannel)channel).channelAbility.supported || ((LocalChannel)channel).isSupported())) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }

        // The field is set before the save, so it stays changed even if the save throws.
        channel.streamType = streamType;
        // The unconditional cast means callers must pass a LocalChannel. Any other BaseChannel
        // passes the checks above but throws ClassCastException here.
        LocalDeviceManager.getInstance().saveChannel((LocalChannel)channel);
        return true;
    }

    /**
     * Applies stream parameter configuration to the device.
     *
     * @param channel the local channel
     * @return true if successful
     */
    @Override
    public final boolean applyStreamParameter(LocalChannel channel) {
        if (!NetStatusUtil.isNetworkConnected()) {
            AppErrorManager.getInstance().setLastError(5600);
            return false;
        }

        if (channel == null || channel.streamConfig == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }

        // Error 5607 means the ability has not been loaded, so a successful queryChannelAbility
        // must come first.
        if (!channel.channelAbility.isHidden) {
            AppErrorManager.getInstance().setLastError(5607);
            return false;
        }

        // Sends the channel's chosen resolution, frame rate and bitrate indices for its current
        // stream type.
        if (channel.streamConfig.setStreamParameter(toStreamPara(channel.channelCompress))) {
            return true;
        }

        // On failure, copies the stream config's error into the app-wide last error.
        AppErrorManager.getInstance().setLastError(channel.streamConfig.getLastError());
        return false;
    }

    /**
     * Fetches the current stream parameter configuration from the device.
     *
     * @param channel the local channel
     * @return true if successful
     */
    @Override
    public final boolean fetchStreamParameter(LocalChannel channel) {
        if (!NetStatusUtil.isNetworkConnected()) {
            AppErrorManager.getInstance().setLastError(5600);
            return false;
        }

        if (channel == null || channel.streamConfig == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }

        if (!channel.channelAbility.isHidden) {
            AppErrorManager.getInstance().setLastError(5607);
            return false;
        }

        // Cleared first so that only a successful GetCompressInfoImpl during this call can set it
        // again.
        channel.channelCompress.loaded = false;
        // Logs the flag before and after the fetch so its change can be traced.
        AndroidpnLog.logInfo(TAG, TAG + " streamConfig 1 : " + channel.channelCompress.loaded);
        StreamPara streamPara = channel.streamConfig.getStreamParameter();
        AndroidpnLog.logInfo(TAG, TAG + " streamConfig 3 : " + channel.channelCompress.loaded);

        // Both conditions are required: a non-null result alone does not prove the device was read
        // during this call.
        if (channel.channelCompress.loaded && streamPara != null) {
            loadStreamPara(channel.channelCompress, streamPara);
            return true;
        }

        AppErrorManager.getInstance().setLastError(channel.streamConfig.getLastError());
        return false;
    }

    /**
     * Disables sub-stream support for the channel.
     *
     * @param channel the local channel
     */
    @Override
    public final void disableSubStream(LocalChannel channel) {
        // Silent no-op on missing input; no error code is recorded.
        if (channel == null || channel.streamConfig == null) {
            return;
        }

        // Changes nothing until the ability has been loaded.
        if (!channel.channelAbility.isHidden) {
            return;
        }

        // Updates both the stream config and the cached flag, so setStreamType will refuse type 1
        // afterwards.
        channel.streamConfig.setNotSupportSubStream();
        channel.channelAbility.supported = false;
    }

    /**
     * Queries device for video compression ability XML via SDK.
     *
     * @param device the local device
     * @param channel the local channel
     * @return XML string of video ability, null on error
     */
    private static String queryVideoAbility(LocalDevice device, LocalChannel channel) {
        // An offline device yields null without a logout call.
        if (!LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device)) {
            return null;
        }

        byte[] xmlBytes = null;

        try {
            // A null request from buildCompressInfoXml returns without logging out, unlike the
            // encoding failure below.
            String xmlInput = buildCompressInfoXml(channel.getChannelNo());
            if (xmlInput == null) {
                return null;
            }
            // The request is sent as UTF-8 bytes. Any exception here leads to a logout and a null
            // result.
            xmlBytes = xmlInput.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            LocalDeviceBusinessImpl.getInstance().logout(device);
            return null;
        }

        // Starts with a 64 KiB reply buffer.
        int chunkSize = 65536;
        byte[] buffer = new byte[chunkSize];

        INT_PTR bytesReceived = new INT_PTR();
        // Requests ability type 8 with the XML request. The received length in bytesReceived is
        // not read afterwards.
        boolean success = HCNetSDK.getInstance().NET_DVR_GetXMLAbility(device.userId, 8, xmlBytes, xmlBytes.length, buffer, chunkSize, bytesReceived);

        if (!success) {
            int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
            // Only error code 1001 triggers the single retry with a larger buffer. Any other
            // error, or a failed retry, logs out and returns null.
            if (errorCode == 1001) {
                chunkSize = 0x20000; // 128KB
                buffer = new byte[chunkSize];
                // The retry uses a fresh length holder.
                INT_PTR ptr2 = new INT_PTR();
                success = HCNetSDK.getInstance().NET_DVR_GetXMLAbility(device.userId, 8, xmlBytes, xmlBytes.length, buffer, chunkSize, ptr2);
                if (!success) {
                    LocalDeviceBusinessImpl.getInstance().logout(device);
                    return null;
                }
            } else {
                LocalDeviceBusinessImpl.getInstance().logout(device);
                return null;
            }
        }

        // Marks the ability as loaded. queryChannelAbility, applyStreamParameter,
        // fetchStreamParameter and disableSubStream all test this flag.
        channel.channelAbility.isHidden = true;
        LocalDeviceBusinessImpl.getInstance().logout(device);
        // Logs out before returning. The reply bytes are decoded with the platform default
        // charset.
        return new String(ByteArrayUtil.trim(buffer));
    }

    /**
     * Builds XML request for querying video compression capabilities.
     *
     * @param channelNo channel number
     * @return XML string, null on error
     */
    private static String buildCompressInfoXml(int channelNo) {
        // For channel 1, this builds
        // <AudioVideoCompressInfo><VideoChannelNumber>1</VideoChannelNumber></AudioVideoCompressInfo>.
        try {
            Document document = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().newDocument();
            Element root = document.createElement("AudioVideoCompressInfo");
            Element channelElem = document.createElement("VideoChannelNumber");
            channelElem.setTextContent(String.valueOf(channelNo));
            root.appendChild(channelElem);
            document.appendChild(root);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Drops the XML declaration, so the output starts directly with the root element.
            transformer.setOutputProperty("encoding", "UTF-8");
            transformer.setOutputProperty("omit-xml-declaration", "yes");

            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            // Any parser or transformer exception ends as null, which makes queryVideoAbility
            // return null.
            e.printStackTrace();
            return null;
        }
    }

    /** The settings chosen for the compress's stream, as the stream configuration takes them. */
    private static StreamPara toStreamPara(ChannelCompress compress) {
        // The compress's current stream type decides which stream's settings are read.
        int stream = compress.streamType;
        StreamPara para = new StreamPara();
        // A setting with no chosen value keeps whatever value new StreamPara gives that field.
        if (compress.getResolution(stream) != null) {
            para.resolution = compress.getResolution(stream).index;
        }
        if (compress.getFrameRate(stream) != null) {
            para.frameRate = compress.getFrameRate(stream).index;
        }
        if (compress.getBitrate(stream) != null) {
            para.bitrate = compress.getBitrate(stream).index;
        }
        return para;
    }

    /** Takes the settings read from the device as the compress's stream's. */
    private static void loadStreamPara(ChannelCompress compress, StreamPara para) {
        // Writes the device's indices into the settings of the compress's current stream type,
        // mirroring toStreamPara.
        int stream = compress.streamType;
        compress.setResolutionIndex(stream, para.resolution);
        compress.setFrameRateIndex(stream, para.frameRate);
        compress.setBitrateIndex(stream, para.bitrate);
    }
}
