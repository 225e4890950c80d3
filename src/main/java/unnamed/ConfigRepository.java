/*
 * Serves two stored configuration records, server info and P2P config info, through request
 * objects built by static factory methods. Each read request tries an encrypted system database
 * via SystemEncryptDbDataSource and a network API via ConfigDataSource. Every successful network
 * fetch is written back through the matching save request, so later local reads see it. The lazily
 * created singleton is only handed to those data sources as their BaseRepository. Synchronous
 * methods choose the source order, and the async overloads do the same work on mExecutor and post
 * results or errors back with runOnUiThread.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.DbSession;
import com.videogo.pre.http.bean.config.P2PConfigInfoResp;
import com.videogo.pre.http.bean.config.ServerInfoResp;
import com.videogo.pre.model.config.P2PConfigInfo;
import com.videogo.pre.model.config.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

public class ConfigRepository extends BaseRepository {
    /**
     * Created on first use by getInstance and then reused; it is only passed as the owning
     * repository of each data source built below.
     */
    private static ConfigRepository instance;

    private ConfigRepository() {
        super();
    }

    /**
     * Checks for null before and again inside the class lock, so threads racing on first use
     * construct one instance and later calls skip the lock.
     */
    private static ConfigRepository getInstance(){
        if (instance == null) {
            synchronized (ConfigRepository.class){
                if (instance == null) {
                    instance = new ConfigRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new request object per call. All its read paths share readLocalServerInfo and
     * fetchRemoteServerInfo and differ only in source order and in the thread they report on.
     */
    public static DataRequest<ServerInfo, VideoGoNetSDKException> getServerInfo(){
        return new BaseDataRequest<ServerInfo, VideoGoNetSDKException>() {
            // Reads the single stored ServerInfo row from the encrypted system database; every
            // caller treats a null result as no stored value.
            protected ServerInfo readLocalServerInfo(){
                SystemEncryptDbDataSource source = new SystemEncryptDbDataSource(getInstance());
                // The session must be opened before getDbSession is used, and each read builds a
                // fresh data source before opening it.
                source.initDbSession();
                try {
                    return source.getDbSession().dao(ServerInfo.class).selectOne();
                }finally {
                    // Released in finally so the session is given back even when selectOne throws.
                    source.getDbSession().release();
                }
            }

            // Only asks the server when a session exists; a fetched result is also stored locally.
            protected ServerInfo fetchRemoteServerInfo() throws VideoGoNetSDKException{
                // A new ConfigDataSource is made on every fetch, so its ConfigApi clients are
                // created again through RetrofitFactory each time.
                ConfigDataSource source = new ConfigDataSource(getInstance());
                String sessionId = UserSession.getSessionIdOrEmpty();
                if (!TextUtils.isEmpty(sessionId)) {
                    // Uses the getDomainRetrofitType1 client; any VideoGoNetSDKException it throws
                    // propagates to the caller and skips the save below.
                    ServerInfoResp serverInfoResp = source.altConfigApi.getServerInfo().execute();
                    // A response without systemConfigInfo is handled like a missing response and
                    // ends in null.
                    if (serverInfoResp != null && serverInfoResp.systemConfigInfo != null) {
                        // Persisted before returning so a later local read finds this value. The
                        // save absorbs its own write failures, so a write error never replaces the
                        // fetched result with an exception.
                        saveServerInfo(serverInfoResp.systemConfigInfo).local();
                        return serverInfoResp.systemConfigInfo;
                    }
                }
                // Reached with no session or an empty response. Callers read null as no remote
                // value; remoteLocal, for example, then falls back to the stored row.
                return null;
            }

            // Local-first lookup shared by get and localRemote. For example, an empty table with a
            // valid session returns the fetched value, and with no session it returns wrap(null).
            private ServerInfo getServerInfoOrFallback() throws VideoGoNetSDKException{
                ServerInfo serverInfo = readLocalServerInfo();
                if (serverInfo != null) {
                    return wrap(serverInfo);
                }

                // Reached only when nothing is stored, so on this path a stored value is never
                // refreshed from the network.
                serverInfo = fetchRemoteServerInfo();
                if (serverInfo != null) {
                    return wrap(serverInfo);
                }
                // Both sources came back empty, and null is still passed through wrap rather than
                // returned directly.
                return wrap(serverInfo);
            }

            // Gives the Runnable in asyncRemote a named way to reach the base class remote(),
            // which an anonymous class cannot call with a qualified super.
            public ServerInfo getRemoteServerInfo() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs the base class remote() on mExecutor and reports on the UI thread: either a
            // result, possibly null, tagged REMOTE, or the VideoGoNetSDKException through onError.
            // With a null listener the work still runs but nothing is reported.
            @Override
            public void asyncRemote(AsyncListener<ServerInfo, VideoGoNetSDKException> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerInfo serverInfo = getRemoteServerInfo();
                            if (listener != null) {
                                // Posted with runOnUiThread rather than called here, because this
                                // Runnable runs on an executor thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(serverInfo, From.REMOTE);
                                    }
                                });
                            }
                        }catch (VideoGoNetSDKException e){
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

            // Local-first like get, but on mExecutor. At most one callback reaches the listener,
            // tagged LOCAL for a stored value and REMOTE otherwise.
            @Override
            public void asyncGet(AsyncListener<ServerInfo, VideoGoNetSDKException> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerInfo serverInfo = readLocalServerInfo();
                            if (serverInfo != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(serverInfo), From.LOCAL);
                                        }
                                    });
                                }
                                // Returning here means a stored value suppresses the network
                                // fetch, as in getServerInfoOrFallback.
                                return;
                            }
                            // A new variable holds the remote value because serverInfo is captured
                            // by the Runnable above and must stay effectively final.
                            ServerInfo remoteServerInfo = fetchRemoteServerInfo();
                            if (remoteServerInfo != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(remoteServerInfo), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            // Neither source had a value, yet the listener still gets onResult
                            // with wrap(null) tagged REMOTE instead of onError.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(remoteServerInfo), From.REMOTE);
                                    }
                                });
                            }
                        }catch (VideoGoNetSDKException e){
                            // Only VideoGoNetSDKException from the fetch lands here, and it is
                            // thrown before any onResult has been posted.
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

            // Flow variant that reports both stages: onLocal with the stored value, even when
            // null, then onRemote with the fetched value, even when null. The fetch runs whether
            // or not a local value exists.
            @Override
            public void asyncGet(AsyncFlowListener<ServerInfo, VideoGoNetSDKException> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerInfo serverInfo = readLocalServerInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(serverInfo));
                                    }
                                });
                            }
                            // Starts once onLocal has only been posted, so the network fetch may
                            // begin before the UI thread has delivered the local value.
                            ServerInfo remoteServerInfo = fetchRemoteServerInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(remoteServerInfo));
                                    }
                                });
                            }
                        }catch (VideoGoNetSDKException e){
                            // A failed fetch arrives after onLocal was already posted, so a
                            // listener can see onLocal followed by onError instead of onRemote.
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

            // Delegates unchanged to the base class remote().
            @Override
            public ServerInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Remote-first: a fetched value wins, and the stored row is read only when the fetch
            // yields null, for example when there is no session.
            @Override
            public ServerInfo remoteLocal() throws VideoGoNetSDKException {
                // A VideoGoNetSDKException here propagates, so the local fallback covers only a
                // null result, not a failed call.
                ServerInfo info = fetchRemoteServerInfo();
                if (info == null) {
                    info = readLocalServerInfo();
                }
                return wrap(info);
            }

            // Ignores the request argument and runs the plain fetch, which still saves locally,
            // and returns the result without wrap.
            @Override
            public ServerInfo rawRemote(ServerInfo request) throws VideoGoNetSDKException {
                return fetchRemoteServerInfo();
            }

            // Ignores the request argument and returns the stored row, or null, without wrap.
            @Override
            public ServerInfo rawLocal(ServerInfo request) {
                return readLocalServerInfo();
            }

            // Same local-first order as get.
            @Override
            public ServerInfo localRemote() throws VideoGoNetSDKException {
                return getServerInfoOrFallback();
            }

            // Default read: the stored value comes first, and the network is used only when
            // nothing is stored.
            @Override
            public ServerInfo get() throws VideoGoNetSDKException {
                return getServerInfoOrFallback();
            }
        };
    }

    /**
     * Builds a request whose local and default paths all overwrite the stored ServerInfo with the
     * given object; its remote paths are left to the base class.
     */
    public static DataRequest<Void, Exception> saveServerInfo(ServerInfo serverInfo){
        return new BaseDataRequest<Void, Exception>() {
            // Replaces the stored server info; failures are rolled back and ignored.
            protected Void saveLocal(){
                // Opens its own session on the encrypted system database, apart from any session a
                // read request uses.
                SystemEncryptDbDataSource source = new SystemEncryptDbDataSource(getInstance());
                source.initDbSession();
                DbSession session = source.getDbSession();
                // Truncate and insert share one transaction, so a failed insert rolls back to the
                // previous row rather than leaving the table empty.
                session.beginTransaction();
                try {
                    Dao<ServerInfo> dao = session.dao(ServerInfo.class);
                    // Clearing first keeps at most one row, matching the single-row selectOne used
                    // by readLocalServerInfo.
                    dao.truncate();
                    dao.insertOrUpdate(serverInfo);
                    session.commit();
                }catch (Throwable t){
                    // Catches Throwable, so failures inside the transaction never reach the
                    // onError callbacks below. Only failures while opening the session or
                    // beginning the transaction can.
                    session.rollback();
                }finally {
                    session.release();
                }
                // The result is always null, as the Void type allows.
                return null;
            }

            // Ignores the Void argument and performs the write.
            @Override
            public Void rawLocal(Void request) {
                return saveLocal();
            }

            // Named route to the base class remote() for the Runnable in asyncRemote, which an
            // anonymous class cannot reach with a qualified super call.
            public Void getRemoteResult() throws Exception {
                return super.remote();
            }

            // Reports completion of the base class remote() on the UI thread as onResult(null,
            // REMOTE), or reports its Exception through onError.
            @Override
            public void asyncRemote(AsyncListener<Void, Exception> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getRemoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        }catch (Exception e){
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

            // Performs the write on mExecutor, then posts onResult(null, LOCAL). onError is posted
            // only when opening the session or beginning the transaction throws.
            @Override
            public void asyncGet(AsyncListener<Void, Exception> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        }catch (Exception e){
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

            // Flow variant of the write: it posts onLocal(null) after saving and never calls
            // onRemote, since there is no remote stage.
            @Override
            public void asyncGet(AsyncFlowListener<Void, Exception> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        }catch (Exception e){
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

            // Delegates unchanged to the base class remote().
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Writes locally and returns null; remoteLocal and localRemote behave the same way.
            @Override
            public Void get() throws Exception {
                saveLocal();
                return null;
            }

            // Same as get: only the local write happens.
            @Override
            public Void remoteLocal() throws Exception {
                saveLocal();
                return null;
            }

            // Same as get: only the local write happens.
            @Override
            public Void localRemote() throws Exception {
                saveLocal();
                return null;
            }
        };
    }


    /**
     * Same read paths as getServerInfo, but for P2PConfigInfo and without a session check before
     * the network call.
     */
    public static DataRequest<P2PConfigInfo, VideoGoNetSDKException> getP2PConfigInfo(){
        return new BaseDataRequest<P2PConfigInfo, VideoGoNetSDKException>() {
            // Reads the single stored P2PConfigInfo row. The session is opened first and released
            // in finally even if selectOne throws.
            protected P2PConfigInfo readLocalP2PConfigInfo(){
                SystemEncryptDbDataSource source = new SystemEncryptDbDataSource(getInstance());
                source.initDbSession();
                try {
                    return source.getDbSession().dao(P2PConfigInfo.class).selectOne();
                }finally {
                    source.getDbSession().release();
                }
            }

            // Unlike the server info fetch, this always calls the network and needs no session id.
            protected P2PConfigInfo fetchRemoteP2PConfigInfo() throws VideoGoNetSDKException{
                ConfigDataSource source = new ConfigDataSource(getInstance());
                // Uses configApi, the getDomainRetrofit client, not altConfigApi; a
                // VideoGoNetSDKException propagates before anything is saved.
                P2PConfigInfoResp resp = source.configApi.getP2PConfigInfo().execute();
                if (resp != null) {
                    // Copies expireTime, ticket and secret from the response into a new model
                    // object, so only these three fields are set on what is stored and returned.
                    P2PConfigInfo info = new P2PConfigInfo();
                    info.setExpireTime(resp.expireTime);
                    info.setTicket(resp.ticket);
                    info.setSecret(resp.secret);
                    // Saved before returning so the next local read sees this value; the save
                    // request absorbs a failed write.
                    saveP2PConfigInfo(info).local();
                    return info;
                }
                return null;
            }

            // Local-first lookup for get and localRemote. For example, an empty table and a
            // non-null response return the fetched, now stored, value, while a null response gives
            // wrap(null).
            private P2PConfigInfo getP2PConfigInfoOrFallback() throws VideoGoNetSDKException{
                P2PConfigInfo info = readLocalP2PConfigInfo();
                if (info != null) {
                    return wrap(info);
                }
                info = fetchRemoteP2PConfigInfo();
                if (info != null) {
                    return wrap(info);
                }
                return wrap(info);
            }

            // Named route to the base class remote() for the Runnable in asyncRemote.
            public P2PConfigInfo getRemoteP2PConfigInfo() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Posts the base class remote() result tagged REMOTE, or the VideoGoNetSDKException
            // via onError, on the UI thread. A null listener only suppresses reporting.
            @Override
            public void asyncRemote(AsyncListener<P2PConfigInfo, VideoGoNetSDKException> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            P2PConfigInfo info = getRemoteP2PConfigInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(info, From.REMOTE);
                                    }
                                });
                            }
                        }catch (VideoGoNetSDKException e){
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

            // A stored value is reported as LOCAL with no fetch. Otherwise the fetch result, even
            // null, is reported as REMOTE.
            @Override
            public void asyncGet(AsyncListener<P2PConfigInfo, VideoGoNetSDKException> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            P2PConfigInfo info = readLocalP2PConfigInfo();
                            if (info != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(info), From.LOCAL);
                                        }
                                    });
                                }
                                return;
                            }
                            // A separate variable is needed because info is captured by the
                            // Runnable above and must stay effectively final.
                            P2PConfigInfo remoteInfo = fetchRemoteP2PConfigInfo();
                            if (remoteInfo != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(remoteInfo), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            // Both sources are empty, yet onResult still receives wrap(null)
                            // tagged REMOTE rather than an error.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(remoteInfo), From.REMOTE);
                                    }
                                });
                            }
                        }catch (VideoGoNetSDKException e){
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

            // Posts onLocal with the stored value, even null, then always fetches and posts
            // onRemote. A fetch failure arrives as onError after onLocal.
            @Override
            public void asyncGet(AsyncFlowListener<P2PConfigInfo, VideoGoNetSDKException> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            P2PConfigInfo info = readLocalP2PConfigInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(info));
                                    }
                                });
                            }
                            // Fetched regardless of the local result, so each call of this variant
                            // hits the network and rewrites the stored row on success.
                            P2PConfigInfo remoteInfo = fetchRemoteP2PConfigInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(remoteInfo));
                                    }
                                });
                            }
                        }catch (VideoGoNetSDKException e){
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

            // Delegates unchanged to the base class remote().
            @Override
            public P2PConfigInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Remote-first: the stored row is read only when the fetch returns null, which happens
            // when the response itself is null.
            @Override
            public P2PConfigInfo remoteLocal() throws VideoGoNetSDKException {
                P2PConfigInfo info = fetchRemoteP2PConfigInfo();
                if (info == null) {
                    info = readLocalP2PConfigInfo();
                }
                return wrap(info);
            }

            // Ignores the request argument, then fetches, stores and returns the result without
            // wrap.
            @Override
            public P2PConfigInfo rawRemote(P2PConfigInfo request) throws VideoGoNetSDKException {
                return fetchRemoteP2PConfigInfo();
            }

            // Ignores the request argument and returns the stored row, or null, without wrap.
            @Override
            public P2PConfigInfo rawLocal(P2PConfigInfo request) {
                return readLocalP2PConfigInfo();
            }

            // Same local-first order as get.
            @Override
            public P2PConfigInfo localRemote() throws VideoGoNetSDKException {
                return getP2PConfigInfoOrFallback();
            }

            // Default read: the stored value comes first, and the network is used only when
            // nothing is stored.
            @Override
            public P2PConfigInfo get() throws VideoGoNetSDKException {
                return getP2PConfigInfoOrFallback();
            }
        };
    }

    /**
     * Write request for P2PConfigInfo built like saveServerInfo: every local and default path
     * overwrites the stored row, and remote paths go to the base class.
     */
    public static DataRequest<Void, Exception> saveP2PConfigInfo(P2PConfigInfo p2PConfigInfo){
        return new BaseDataRequest<Void, Exception>() {
            // Replaces the stored P2P config; failures are rolled back and ignored.
            protected Void saveLocal(){
                SystemEncryptDbDataSource source = new SystemEncryptDbDataSource(getInstance());
                source.initDbSession();
                DbSession session = source.getDbSession();
                // One transaction covers the clear and the insert, so on failure the previous row
                // stays in place.
                session.beginTransaction();
                try {
                    Dao<P2PConfigInfo> dao = session.dao(P2PConfigInfo.class);
                    // Clearing first leaves at most one row, matching the selectOne in
                    // readLocalP2PConfigInfo.
                    dao.truncate();
                    dao.insertOrUpdate(p2PConfigInfo);
                    session.commit();
                }catch (Throwable t){
                    // Catches Throwable, so write failures never reach the onError callbacks
                    // below. Only failures while opening the session or beginning the transaction
                    // can.
                    session.rollback();
                }finally {
                    session.release();
                }
                return null;
            }

            // Ignores the Void argument and performs the write.
            @Override
            public Void rawLocal(Void request) {
                return saveLocal();
            }

            // Named route to the base class remote() for the Runnable in asyncRemote.
            public Void getRemoteResult() throws Exception {
                return super.remote();
            }

            // Reports the base class remote() on the UI thread as onResult(null, REMOTE), or
            // reports its Exception via onError.
            @Override
            public void asyncRemote(AsyncListener<Void, Exception> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getRemoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        }catch (Exception e){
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

            // Writes on mExecutor, then posts onResult(null, LOCAL).
            @Override
            public void asyncGet(AsyncListener<Void, Exception> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        }catch (Exception e){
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

            // Posts onLocal(null) after the write; there is no onRemote stage.
            @Override
            public void asyncGet(AsyncFlowListener<Void, Exception> listener){
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        }catch (Exception e){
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

            // Delegates unchanged to the base class remote().
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Local write only; remoteLocal and localRemote do the same.
            @Override
            public Void get() throws Exception {
                saveLocal();
                return null;
            }

            // Same as get: only the local write happens.
            @Override
            public Void remoteLocal() throws Exception {
                saveLocal();
                return null;
            }

            // Same as get: only the local write happens.
            @Override
            public Void localRemote() throws Exception {
                saveLocal();
                return null;
            }
        };
    }
}
