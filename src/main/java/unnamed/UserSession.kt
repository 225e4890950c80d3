/*
 * Caches the signed-in UserInfo in memory, reading it lazily from UserInfoRepository's local store
 * and writing every change back through saveUserInfo. The getters handle a missing user
 * differently: getUserWithSession returns null, getSessionIdOrEmpty returns an empty string, and
 * getOrCreateUser creates and persists an empty UserInfo. The save methods update session ids or
 * profile fields on the user from getOrCreateUser, so they work even before any user was stored.
 */
package unnamed

import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.model.user.UserInfo

object UserSession {
    @JvmField
    val instance: UserSession = this
    @JvmField
    val mLocalInfo = LocalInfoManager.getInstance()
    @JvmField
    var currentUser: UserInfo? = null
    /**
     * Set only by saveSession and saveLoginSession.
     */
    @JvmStatic
    var sessionId: String? = null

    @JvmStatic
    fun getUserWithSession(): UserInfo? {
        if (currentUser == null) {
            val request = UserInfoRepository.getUserInfoRequest()
            currentUser = request.local()
        }

        // A stored user whose session id is null or empty is treated as not signed in and yields
        // null.
        if (currentUser == null || currentUser!!.sessionid.isNullOrEmpty()) {
            return null
        }

        val sdk = RestApiManager.getInstance()
        sdk.setLanguage(currentUser!!.sessionid)
        return currentUser
    }

    @JvmStatic
    fun getOrCreateUser(): UserInfo {
        if (currentUser == null) {
            val request = UserInfoRepository.getUserInfoRequest()
            currentUser = request.local()
        }

        if (currentUser != null) {
            val sdk = RestApiManager.getInstance()
            sdk.setLanguage(currentUser!!.sessionid)
        } else {
            currentUser = UserInfo()
            saveUserInfo(currentUser)
        }

        return currentUser!!
    }

    @JvmStatic
    fun getSessionIdOrEmpty(): String {
        if (currentUser == null) {
            val request = UserInfoRepository.getUserInfoRequest()
            currentUser = request.local()
        }
        return currentUser?.sessionid ?: ""
    }

    @JvmStatic
    fun getRfSessionIdOrEmpty(): String {
        val user = getOrCreateUser()
        return user.rfSessionId ?: ""
    }

    @JvmStatic
    fun logout() {
        val user = getUserWithSession()
        if (user != null) {
            user.rfSessionId = null
            user.sessionid = null
            saveUserInfo(user)
        }
        // Clearing the cache after saving means the next read reloads the user from the store, now
        // without session ids.
        currentUser = null
        var sdk = RestApiManager.getInstance()
        sdk.setLanguage("")
    }

    @JvmStatic
    fun saveSession(newSessionId: String?, rfSessionId: String?) {
        AppManager.getInstance().clear()
        val user = getOrCreateUser()
        sessionId = newSessionId
        user.sessionid = newSessionId
        var sdk = RestApiManager.getInstance()
        sdk.setLanguage(newSessionId)
        user.rfSessionId = rfSessionId
        saveUserInfo(user)
    }

    @JvmStatic
    fun saveLoginSession(session: LoginRespV3.LoginSession?) {
        // AppManager is cleared before the null check, so even a null session clears it.
        AppManager.getInstance().clear()
        if (session == null) return
        val user = getOrCreateUser()
        user.rfSessionId = session.rfSessionId
        user.sessionid = session.sessionId
        sessionId = session.sessionId
        val sdk = RestApiManager.getInstance()
        sdk.setLanguage(session.sessionId)
        saveUserInfo(user)
    }

    @JvmStatic
    fun saveLoginUser(loginUser: LoginRespV3.LoginUser?) {
        if (loginUser == null) return
        // A non-empty user id is stored in preferences, and PreferenceKeys.resetAll runs before
        // the profile is updated.
        if (!loginUser.userId.isNullOrEmpty()) {
            AppPreferences.userId.set(loginUser.userId)
            PreferenceKeys.resetAll()
        }
        val user = getOrCreateUser()
        // Spaces are removed from the user name, so "a b c" becomes "abc".
        user.username = loginUser.username?.replace(" ", "")
        user.phone = loginUser.phone
        user.email = loginUser.email
        user.userId = loginUser.userId
        user.userCode = loginUser.userCode
        saveUserInfo(user)
    }

    @JvmStatic
    fun saveLoginInfo(logintc: Int, account: String?, password: String?, code: String?) {
        val user = getOrCreateUser()
        currentUser = user
        user.loginmode = logintc
        user.logintc = account
        user.loginaccount = password
        user.password = code
        saveUserInfo(currentUser)
    }

    @JvmStatic
    fun saveUserInfo(user: UserInfo?) {
        if (user == null) return
        val request = UserInfoRepository.saveUserInfoRequest(user)
        request.local()
        // A non-empty rfSessionId clears the phone number held by LocalInfoManager.
        if (!user.rfSessionId.isNullOrEmpty()) {
            LocalInfoManager.setPhoneNumber(null)
        }
        // The saved object becomes the cached user, so later getters return it without reading the
        // store.
        currentUser = user
    }
}
