/*
 * Turns the stored account type and login state into a numeric login type, and derives predicates
 * and a quick-add mode from it.
 */
package unnamed

object LoginModeHelper {
    @JvmStatic
    fun getLoginType(): Int {
        // Account types 2, 1 and 3 map to 2, 8 and 4, but only while logged in. Every other case,
        // including logged out, gives 1.
        val accountType = AppSettingKeys.ACCOUNT_TYPE.get()
        if (accountType == 2 && LocalInfoManager.isLoggedIn()) {
            return 2
        }
        if (accountType == 1 && LocalInfoManager.isLoggedIn()) {
            return 8
        }
        if (accountType != 0 && LocalInfoManager.isLoggedIn() && accountType == 3 && LocalInfoManager.isLoggedIn()) {
            return 4
        }
        return 1
    }

    @JvmStatic
    fun isExtendedType(): Boolean = getLoginType() == 8
    @JvmStatic
    fun isLoggedIn(): Boolean = getLoginType() != 1
    @JvmStatic
    fun isSpecialLogin(): Boolean {
        val type = getLoginType()
        return type == 8 || type == 4
    }

    @JvmStatic
    fun getQuickAddMode(): Int {
        val supportQuickAdd = AppSettingKeys.SUPPORT_QUICK_ADD.get()
        // Throws if supportGuest has no value.
        val hasGuest = AppPreferences.supportGuest.get()!!
        val guestAlias = AppSettingKeys.GUEST_ALIAS.get()

        // For example, quick add on, guest on and an empty alias give 4; quick add off without
        // guest gives 1.
        return if (supportQuickAdd) {
            if (hasGuest) {
                if (guestAlias.isNullOrEmpty()) 4 else 2
            } else {
                2
            }
        } else {
            if (hasGuest) 4 else 1
        }
    }
}
