/*
 * Builds request objects that load the current user's UserInfo and save a new one, choosing
 * between a local database copy and the server. getUserInfoRequest reads the single stored row
 * through UserDbDataSource, or calls the user API through UserDataSource and refreshes UserSession
 * from the reply. It offers local-first, remote-first and both-in-turn orders, in sync and async
 * forms. saveUserInfoRequest replaces the stored row inside a transaction. Async variants work on
 * mExecutor and post results or errors to the UI thread.
 */
package unnamed

import com.oblatix.ezdatasource.AsyncFlowListener
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.BaseRepository
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.From
import com.videogo.pre.http.bean.user.UserRespV3
import com.videogo.pre.model.user.UserInfo
import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * The private constructor means the only instance comes from getInstance, and it is used just as
 * the owner passed to the data sources.
 */
class UserInfoRepository private constructor() : BaseRepository() {
    companion object {
        private var userInfoRepository: UserInfoRepository? = null
        /**
         * The unlocked null check skips the lock once the instance exists. The second check inside
         * synchronized stops two threads that both saw null from each creating one.
         */
        private fun getInstance(): UserInfoRepository {
            if (userInfoRepository == null) {
                synchronized(UserInfoRepository::class.java) {
                    if (userInfoRepository == null) userInfoRepository = UserInfoRepository()
                }
            }
            return userInfoRepository!!
        }

        /**
         * Each call returns a new anonymous request, so every read opens its own database session
         * or API call.
         */
        @JvmStatic
        fun getUserInfoRequest(): DataRequest<UserInfo, VideoGoNetSDKException> {
            return object : BaseDataRequest<UserInfo, VideoGoNetSDKException>() {
                override fun localRemote(): UserInfo? {
                    return localOrRemote()
                }

                override fun rawLocal(data: UserInfo?): UserInfo? {
                    return readLocal
                }

                @Throws(VideoGoNetSDKException::class)
                override fun rawRemote(data: UserInfo?): UserInfo? {
                    return readRemote
                }

                /**
                 * Opens a fresh database session on each access and returns the UserInfo row
                 * selectOne finds; release runs in finally, so the session is freed even if the
                 * query throws.
                 */
                private val readLocal: UserInfo?
                    private get() {
                        val db = UserDbDataSource(getInstance())
                            .apply { initDbSession() }
                        return try {
                            db.dbSession.dao(UserInfo::class.java)
                                .selectOne()
                        } finally {
                            db.dbSession.release()
                        }
                    }

                /**
                 * 读取远程数据
                 * @return 返回用户信息
                 * @throws VideoGoNetSDKException 异常
                 */
                @get:Throws(VideoGoNetSDKException::class)
                private val readRemote: UserInfo?
                    private get() {
                        // Runs on the caller's thread; the async methods below reach it only from
                        // inside mExecutor tasks.
                        val userRespV3: UserRespV3? = UserDataSource(getInstance()).userApi.getUserInfo().execute()
                        // Refresh the cached user with the fetched name, phone and e-mail
                        if (userRespV3?.userInfo != null) {
                            val userInfo = userRespV3.userInfo
                            val user = UserSession.getOrCreateUser()
                            // getOrCreateUser's result becomes the current user first, so the
                            // phone and e-mail writes below land on that same object.
                            UserSession.currentUser = user
                            if (user != null) {
                                // Spaces are stripped from the server user name, e.g. "a b c"
                                // becomes "abc"; a null name stays null.
                                user.username = userInfo.username?.replace(" ", "")
                            }
                            UserSession.currentUser?.phone = userInfo.phone
                            UserSession.currentUser?.email = userInfo.email
                            UserSession.saveUserInfo(UserSession.currentUser)
                        }
                        // Returns the session's user, not the server reply, so when the reply
                        // carries no user info the result is whatever UserSession already held.
                        return UserSession.getUserWithSession()
                    }

                // Local cache first, remote otherwise
                @Throws(VideoGoNetSDKException::class)
                private fun localOrRemote(): UserInfo? {
                    val userInfo = readLocal
                    if (userInfo != null) {
                        return wrap(userInfo)
                    }
                    val remoteInfo = readRemote
                    if (remoteInfo != null) {
                        return wrap(remoteInfo)
                    }
                    // Reached only when both sources gave null; that null still goes through wrap.
                    return wrap(remoteInfo)
                }

                /**
                 * Delegates to the base class's remote(), the same path the remote() override
                 * below takes.
                 */
                @Throws(VideoGoNetSDKException::class)
                fun remoteUserInfo(): UserInfo? {
                    return super.remote()
                }

                /**
                 * The fetch runs on mExecutor even with a null listener, which then hears nothing;
                 * only VideoGoNetSDKException is turned into onError.
                 */
                override fun asyncRemote(listener: AsyncListener<UserInfo, VideoGoNetSDKException>?) {
                    mExecutor.execute(
                        Runnable {
                            try {
                                val userInfo = remoteUserInfo()
                                if (listener != null) {
                                    runOnUiThread(Runnable { listener.onResult(userInfo, From.REMOTE) })
                                }
                            } catch (e: VideoGoNetSDKException) {
                                if (listener != null) {
                                    runOnUiThread(Runnable { listener.onError(e) })
                                }
                            }
                        }
                    )
                }

                /**
                 * Gives a single answer, local first. A stored row is reported as LOCAL and the
                 * server is not contacted; otherwise the remote result is reported as REMOTE, even
                 * when it is null.
                 */
                override fun asyncGet(listener: AsyncListener<UserInfo, VideoGoNetSDKException>?) {
                    mExecutor.execute(Runnable {
                        try {
                            val userInfo = readLocal
                            if (userInfo != null) {
                                if (listener != null) {
                                    runOnUiThread(Runnable { listener.onResult(wrap(userInfo), From.LOCAL) })
                                }
                                //返回结果，本地有缓存则不再读取远程数据
                                return@Runnable
                            }
                            val remoteInfo = readRemote
                            if (remoteInfo != null) {
                                if (listener != null) {
                                    runOnUiThread(Runnable { listener.onResult(wrap(remoteInfo), From.REMOTE) })
                                }
                                //返回结果
                                return@Runnable
                            }
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onResult(wrap(remoteInfo), From.REMOTE) })
                            }
                        } catch (e: VideoGoNetSDKException) {
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onError(e) })
                            }
                        }
                    })
                }

                /**
                 * Unlike the AsyncListener form, both sources are always read. onLocal is posted
                 * first, possibly with a wrapped null, and then the server is queried and onRemote
                 * is posted. If the remote read throws, the listener has already received onLocal
                 * before onError.
                 */
                override fun asyncGet(listener: AsyncFlowListener<UserInfo, VideoGoNetSDKException>?) {
                    mExecutor.execute(Runnable {
                        try {
                            val userInfo = readLocal
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onLocal(wrap(userInfo)) })
                            }
                            val remoteInfo = readRemote
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onRemote(wrap(remoteInfo)) })
                            }
                        } catch (e: VideoGoNetSDKException) {
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onError(e) })
                            }
                        }
                    })
                }

                @Throws(VideoGoNetSDKException::class)
                override fun remote(): UserInfo? {
                    return super.remote()
                }

                /**
                 * Same order as localRemote: the local row first, the server only when it is
                 * missing.
                 */
                @Throws(VideoGoNetSDKException::class)
                override fun get(): UserInfo? {
                    return localOrRemote()
                }

                @Throws(VideoGoNetSDKException::class)
                override fun remoteLocal(): UserInfo? {
                    // The local row is read only when the server path returns null; an exception
                    // from readRemote propagates and the local copy is not tried.
                    val userInfo = readRemote
                    return wrap(if (userInfo == null) readLocal else userInfo)
                }
            }
        }

        /**
         * The returned request captures userInfo, and every local path writes that same object;
         * the remote paths only delegate to the base class.
         */
        @JvmStatic
        fun saveUserInfoRequest(userInfo: UserInfo): DataRequest<Void?, Exception> {
            return object : BaseDataRequest<Void?, Exception>() {
                /**
                 * Ignores data and saves the captured userInfo.
                 */
                override fun rawLocal(data: Void?): Void? {
                    return saveLocal()
                }

                /**
                 * Truncating before insertOrUpdate leaves at most one row, which matches
                 * readLocal's selectOne. Any Throwable inside the transaction is rolled back and
                 * swallowed, so callers get a normal null return even when nothing was written.
                 * Steps before the try, initDbSession and beginTransaction, can still throw.
                 */
                private fun saveLocal(): Void? {
                    val db = UserDbDataSource(
                        getInstance()
                    ).apply { initDbSession() }
                    db.dbSession.beginTransaction()
                    try {
                        // This local shadows the captured parameter and holds the same object
                        // passed to saveUserInfoRequest.
                        val userInfo = userInfo
                        val dao = db.dbSession.dao(UserInfo::class.java)
                        dao.truncate()
                        dao.insertOrUpdate(userInfo)
                        db.dbSession.commit()
                    } catch (t: Throwable) {
                        db.dbSession.rollback()
                    } finally {
                        db.dbSession.release()
                    }
                    return null
                }

                @Throws(Exception::class)
                fun writeRemote(): Void? {
                    return super.remote()
                }

                /**
                 * Reports null because Void has no value; success means only that writeRemote
                 * returned without throwing.
                 */
                override fun asyncRemote(listener: AsyncListener<Void?, Exception>?) {
                    mExecutor.execute(Runnable {
                        try {
                            writeRemote()
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onResult(null, From.REMOTE) })
                            }
                        } catch (e: Exception) {
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onError(e) })
                            }
                        }
                    })
                }

                /**
                 * Only saves locally and reports LOCAL. Failures inside saveLocal's transaction
                 * are swallowed there, so onError sees only exceptions raised outside it.
                 */
                override fun asyncGet(listener: AsyncListener<Void?, Exception>?) {
                    mExecutor.execute(Runnable {
                        try {
                            saveLocal()
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onResult(null, From.LOCAL) })
                            }
                        } catch (e: Exception) {
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onError(e) })
                            }
                        }
                    })
                }

                /**
                 * Posts onLocal(null) after the save and never calls onRemote.
                 */
                override fun asyncGet(listener: AsyncFlowListener<Void?, Exception>?) {
                    mExecutor.execute(Runnable {
                        try {
                            saveLocal()
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onLocal(null) })
                            }
                        } catch (e: Exception) {
                            if (listener != null) {
                                runOnUiThread(Runnable { listener.onError(e) })
                            }
                        }
                    })
                }

                @Throws(Exception::class)
                override fun remote(): Void? {
                    return super.remote()
                }

                /**
                 * get, remoteLocal and localRemote all perform only the local save; none of them
                 * reaches the remote path.
                 */
                @Throws(Exception::class)
                override fun get(): Void? {
                    saveLocal()
                    return null
                }

                @Throws(Exception::class)
                override fun remoteLocal(): Void? {
                    saveLocal()
                    return null
                }

                @Throws(Exception::class)
                override fun localRemote(): Void? {
                    saveLocal()
                    return null
                }
            }
        }
    }
}
