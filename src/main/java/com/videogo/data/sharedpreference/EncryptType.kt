/*
 * Encryption levels, each tagged with a path name. A lookup by a name that matches no entry falls
 * back to NO_ENCRYPT.
 */
package com.videogo.data.sharedpreference

enum class EncryptType(internal val pathName: String) {
    NO_ENCRYPT("no_encrypt"),
    USER_LEVEL("user_encrypt"),
    SYSTEM_LEVEL("system_encrypt"),
    ;

    companion object {
        fun fromPathName(encryptPathName: String): EncryptType {
            return values().firstOrNull { it.pathName == encryptPathName } ?: NO_ENCRYPT
        }
    }
}
