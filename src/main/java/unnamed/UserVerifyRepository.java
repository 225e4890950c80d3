package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * The account's verification codes: the picture captcha of the login, the SMS code for a user who is
 * logged in (requestVerifyCode / checkVerifyCode) and for one who is not (requestNotLoginVerifyCode).
 * Every request only goes to the server (UserApi); local() gives null.
 */
public class UserVerifyRepository extends BaseRepository {

    private static UserVerifyRepository instance;

    private UserVerifyRepository() {
    }

    private static synchronized UserVerifyRepository getInstance() {
        if (instance == null) {
            instance = new UserVerifyRepository();
        }
        return instance;
    }

    private static UserDataSource dataSource() {
        return new UserDataSource(getInstance());
    }

    /**
     * The captcha picture for this account (the login name, with its area code in front when it has
     * one), requested for this phone's hardware code.
     */
    public static DataRequest<Drawable, VideoGoNetSDKException> getCaptcha(final String account) {
        return new RemoteRequest<Drawable>() {
            @Override
            protected Drawable rawRemote(Drawable last) throws VideoGoNetSDKException {
                ResponseBody body = dataSource().userApi.getCaptcha(account,
                        LocalInfoManager.getInstance().getHardwareCode()).execute();
                if (body == null) {
                    return null;
                }
                InputStream in = body.byteStream();
                try {
                    return Drawable.createFromStream(in, "captcha");
                } finally {
                    body.close();
                }
            }
        };
    }

    /** Sends an SMS code of the given business type to the logged-in user. */
    public static DataRequest<VerifyCodeRespV3, VideoGoNetSDKException> requestVerifyCode(final String bizType) {
        return new RemoteRequest<VerifyCodeRespV3>() {
            @Override
            protected VerifyCodeRespV3 rawRemote(VerifyCodeRespV3 last) throws VideoGoNetSDKException {
                return dataSource().userApi.requestVerifyCode(bizType).execute();
            }
        };
    }

    /** Checks the SMS code the logged-in user entered for the given business type. */
    public static DataRequest<VerifyCodeRespV3, VideoGoNetSDKException> checkVerifyCode(final String bizType,
            final String checkCode) {
        return new RemoteRequest<VerifyCodeRespV3>() {
            @Override
            protected VerifyCodeRespV3 rawRemote(VerifyCodeRespV3 last) throws VideoGoNetSDKException {
                return dataSource().userApi.checkVerifyCode(bizType, checkCode).execute();
            }
        };
    }

    /**
     * Sends an SMS code of the given business type to an account that is not logged in; the account
     * goes out with its area code in front when it has one.
     */
    public static DataRequest<VerifyCodeRespV3, VideoGoNetSDKException> requestNotLoginVerifyCode(
            final String areaCode, final String account, final String bizType) {
        return new RemoteRequest<VerifyCodeRespV3>() {
            @Override
            protected VerifyCodeRespV3 rawRemote(VerifyCodeRespV3 last) throws VideoGoNetSDKException {
                String from = TextUtils.isEmpty(areaCode) ? account : areaCode + account;
                return dataSource().userApi.requestNotLoginVerifyCode(from, bizType).execute();
            }
        };
    }

    /** A request that only has a remote side; every entry point runs rawRemote. */
    private abstract static class RemoteRequest<R> extends BaseDataRequest<R, VideoGoNetSDKException> {

        @Override
        public R get() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public R localRemote() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public R remoteLocal() throws VideoGoNetSDKException {
            return remote();
        }

        @Override
        public void asyncRemote(final AsyncListener<R, VideoGoNetSDKException> listener) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final R result = remote();
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(result, From.REMOTE);
                                }
                            });
                        }
                    } catch (final VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }
            });
        }

        @Override
        public void asyncGet(AsyncListener<R, VideoGoNetSDKException> listener) {
            asyncRemote(listener);
        }

        @Override
        public void asyncGet(final AsyncFlowListener<R, VideoGoNetSDKException> listener) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final R result = remote();
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRemote(result);
                                }
                            });
                        }
                    } catch (final VideoGoNetSDKException e) {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
