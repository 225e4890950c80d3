/*
 * Wraps device option calls as DataRequest objects whose work runs only when one of their access
 * methods is called. Each static factory returns an anonymous RemoteRequest that captures its
 * arguments; its call() gets a data source from dataSource() and makes one request through it.
 * RemoteRequest sends every synchronous mode through remote() and every async mode through
 * runAsync, so a request behaves the same whichever mode the caller picks. dataSource() creates
 * the single repository once and builds a new DeviceOptionDataSource around it on each call.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.option.DeviceAddWhiteListRes;
import com.videogo.pre.http.bean.device.option.DeviceTransableResp;
import com.videogo.pre.http.bean.device.option.DeviceTransferResp;
import com.videogo.pre.http.bean.device.option.isapi.res.MicroVolumeGetRes;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaResult;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.pre.http.bean.device.option.isapi.res.SpeakerVolumeGetRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Device options (ISAPI volumes, motion sensitivity and area, the door lock) and the device
 * transfer / share check / whitelist calls of DeviceOptionApi. There is no local copy: every
 * access mode runs one remote call, the async ones on mExecutor with the answer on the UI thread.
 * Calls without a channel use channel 1 (the device's own).
 */
public class DeviceOptionRepository extends BaseRepository {

    /**
     * The motion area and door calls do not use this; their channel comes from the caller.
     */
    private static final int DEFAULT_CHANNEL = 1;

    /**
     * Created on the first dataSource() call and kept from then on; nothing else in this class
     * reads it.
     */
    private static DeviceOptionRepository instance;

    private DeviceOptionRepository() {
    }

    /**
     * Runs each time a request executes, so every execution builds a fresh data source over the
     * same repository.
     */
    private static DeviceOptionDataSource dataSource() {
        if (instance == null) {
            // The second null check inside the lock keeps two threads that both saw null from
            // creating two repositories.
            synchronized (DeviceOptionRepository.class) {
                if (instance == null) {
                    instance = new DeviceOptionRepository();
                }
            }
        }
        return new DeviceOptionDataSource(instance);
    }

    /**
     * Nothing is sent here: the returned object runs its call each time an access method is
     * invoked, so it can be run more than once.
     */
    public static DataRequest<MicroVolumeGetRes, VideoGoNetSDKException> getMicroVolume(final String deviceSerial) {
        return new RemoteRequest<MicroVolumeGetRes>() {
            @Override
            MicroVolumeGetRes call() throws VideoGoNetSDKException {
                return dataSource().getMicroVolume(deviceSerial, DEFAULT_CHANNEL);
            }
        };
    }

    /**
     * volume is passed on unchecked; this class applies no range to it.
     */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setMicroVolume(final String deviceSerial, final int volume) {
        return new RemoteRequest<NormalIsapiRes>() {
            @Override
            NormalIsapiRes call() throws VideoGoNetSDKException {
                return dataSource().setMicroVolume(deviceSerial, volume, DEFAULT_CHANNEL);
            }
        };
    }

    public static DataRequest<SpeakerVolumeGetRes, VideoGoNetSDKException> getSpeakerVolume(final String deviceSerial) {
        return new RemoteRequest<SpeakerVolumeGetRes>() {
            @Override
            SpeakerVolumeGetRes call() throws VideoGoNetSDKException {
                return dataSource().getSpeakerVolume(deviceSerial, DEFAULT_CHANNEL);
            }
        };
    }

    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setSpeakerVolume(final String deviceSerial, final int volume) {
        return new RemoteRequest<NormalIsapiRes>() {
            @Override
            NormalIsapiRes call() throws VideoGoNetSDKException {
                return dataSource().setSpeakerVolume(deviceSerial, volume, DEFAULT_CHANNEL);
            }
        };
    }

    public static DataRequest<MotionSenseRes, VideoGoNetSDKException> getMotionSense(final String deviceSerial) {
        return new RemoteRequest<MotionSenseRes>() {
            @Override
            MotionSenseRes call() throws VideoGoNetSDKException {
                return dataSource().getMotionSense(deviceSerial, DEFAULT_CHANNEL);
            }
        };
    }

    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setMotionSense(final String deviceSerial, final int sensitivityLevel) {
        return new RemoteRequest<NormalIsapiRes>() {
            @Override
            NormalIsapiRes call() throws VideoGoNetSDKException {
                // The argument order differs here: the channel comes before the level, while the
                // volume setters take the value before the channel.
                return dataSource().setMotionSense(deviceSerial, DEFAULT_CHANNEL, sensitivityLevel);
            }
        };
    }

    /**
     * Unlike the getters above, the channel comes from the caller.
     */
    public static DataRequest<MotionAreaResult, VideoGoNetSDKException> getMotionArea(final String deviceSerial, final int channelNo) {
        return new RemoteRequest<MotionAreaResult>() {
            @Override
            MotionAreaResult call() throws VideoGoNetSDKException {
                return dataSource().getMotionArea(deviceSerial, channelNo);
            }
        };
    }

    /** Saves the motion area grid (one byte a cell) over ISAPI. */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> uploadIsapiData(final String deviceSerial, final byte[] mapArray, final int channelNo) {
        return new RemoteRequest<NormalIsapiRes>() {
            @Override
            NormalIsapiRes call() throws VideoGoNetSDKException {
                // The captured array is the one the caller passed, so changes made to it before
                // the request runs are what gets sent.
                return dataSource().setMotionArea(deviceSerial, mapArray, channelNo);
            }
        };
    }

    /** The door lock's remote control: the channel is the door number; "open" is the only command sent. */
    public static DataRequest<Object, VideoGoNetSDKException> putIsapiConfig(final String deviceSerial, final int channelNo, final String cmd) {
        return new RemoteRequest<Object>() {
            @Override
            Object call() throws VideoGoNetSDKException {
                // The answer is typed only as Object, so callers must cast it or ignore it.
                return dataSource().openDoor(deviceSerial, channelNo);
            }
        };
    }

    public static DataRequest<BaseRespV3, VideoGoNetSDKException> checkDeviceIsSharing(final String deviceSerial) {
        return new RemoteRequest<BaseRespV3>() {
            @Override
            BaseRespV3 call() throws VideoGoNetSDKException {
                // These calls go to deviceOptionApi directly, not through the data source's own
                // methods. execute() blocks on the running thread, which runAsync keeps off the UI
                // thread.
                return dataSource().deviceOptionApi.checkDeviceIsSharing(deviceSerial).execute();
            }
        };
    }

    public static DataRequest<DeviceTransableResp, VideoGoNetSDKException> checkDeviceTransmitable(final String deviceSerial, final String account) {
        return new RemoteRequest<DeviceTransableResp>() {
            @Override
            DeviceTransableResp call() throws VideoGoNetSDKException {
                return dataSource().deviceOptionApi.checkDeviceTransmitable(deviceSerial, account, true).execute();
            }
        };
    }

    /** Moves the device to the account; its shares go with it. */
    public static DataRequest<DeviceTransferResp, VideoGoNetSDKException> transferDevice(final String deviceSerial, final String validateCode, final String account) {
        return new RemoteRequest<DeviceTransferResp>() {
            @Override
            DeviceTransferResp call() throws VideoGoNetSDKException {
                return dataSource().deviceOptionApi.transferDevice(deviceSerial, validateCode, account, true).execute();
            }
        };
    }

    public static DataRequest<DeviceAddWhiteListRes, VideoGoNetSDKException> addDeviceWhiteList(final String deviceSerial, final String featureCode) {
        return new RemoteRequest<DeviceAddWhiteListRes>() {
            @Override
            DeviceAddWhiteListRes call() throws VideoGoNetSDKException {
                return dataSource().deviceOptionApi.addWhiteList(deviceSerial, featureCode).execute();
            }
        };
    }

    /** One remote call in every access mode. */
    private abstract static class RemoteRequest<T> extends BaseDataRequest<T, VideoGoNetSDKException> {

        /**
         * Each factory supplies only this; the overrides below give it every access mode.
         */
        abstract T call() throws VideoGoNetSDKException;

        @Override
        protected T rawRemote(T t) throws VideoGoNetSDKException {
            return call();
        }

        @Override
        public T remote() throws VideoGoNetSDKException {
            // Declared to throw only VideoGoNetSDKException, so the other modes and runAsync can
            // call it and catch that one type.
            return super.remote();
        }

        @Override
        public T get() throws VideoGoNetSDKException {
            // get, remoteLocal and localRemote all delegate to remote(), the single synchronous
            // path.
            return remote();
        }

        @Override
        public T remoteLocal() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public T localRemote() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public void asyncRemote(AsyncListener<T, VideoGoNetSDKException> listener) {
            // Both AsyncListener forms take the same path; the flow form only changes which
            // callback fires.
            runAsync(listener, null);
        }

        @Override
        public void asyncGet(AsyncListener<T, VideoGoNetSDKException> listener) {
            runAsync(listener, null);
        }

        @Override
        public void asyncGet(AsyncFlowListener<T, VideoGoNetSDKException> listener) {
            runAsync(null, listener);
        }

        /**
         * Each override passes one listener and null for the other. A null listener skips its
         * callback, but the call still runs.
         */
        private void runAsync(final AsyncListener<T, VideoGoNetSDKException> listener,
                              final AsyncFlowListener<T, VideoGoNetSDKException> flowListener) {
            // Each async run posts one task, and the caller's thread returns at once.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // remote() runs on the executor thread; the result, even null, is posted
                        // to the UI thread in a single Runnable.
                        final T result = remote();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onResult(result, From.REMOTE);
                                }
                                if (flowListener != null) {
                                    // The flow listener hears only onRemote here, as there is no
                                    // local stage.
                                    flowListener.onRemote(result);
                                }
                            }
                        });
                    } catch (final VideoGoNetSDKException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                                if (flowListener != null) {
                                    flowListener.onError(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
