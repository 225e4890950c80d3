package com.videogo.util;

import com.videogo.exception.ExtraException;

/**
 * Checks made on the phone before anything goes to a server: a serial number, a password.
 */
public class LocalValidate {

    public static final int SERIAL_NULL = 410026;
    public static final int SERIAL_ILLEGAL = 410030;
    public static final int PASSWORD_NULL = 410012;
    public static final int PASSWORD_TOO_SHORT = 410013;
    public static final int PASSWORD_TOO_LONG = 410014;
    public static final int PASSWORD_SAME_CHARACTER = 410015;

    /** A serial number: 9 letters or digits. */
    public static void checkSerialNo(String serialNo) throws ExtraException {
        if (serialNo == null || serialNo.length() == 0) {
            throw new ExtraException("serial number is null", SERIAL_NULL);
        }
        if (!serialNo.matches("[A-Za-z0-9]{9}")) {
            throw new ExtraException("serial number is illegal", SERIAL_ILLEGAL);
        }
    }

    public static void validateSerialNo(String serialNo) throws ExtraException {
        checkSerialNo(serialNo);
    }

    /** A device password: 6 to 16 characters, not all the same. */
    public static void validatePassword(String password) throws ExtraException {
        if (password == null || password.length() == 0) {
            throw new ExtraException("password is null", PASSWORD_NULL);
        }
        if (password.length() < 6) {
            throw new ExtraException("password too short", PASSWORD_TOO_SHORT);
        }
        if (password.length() > 16) {
            throw new ExtraException("password too long", PASSWORD_TOO_LONG);
        }
        if (ValidateUtil.isSameCharacters(password)) {
            throw new ExtraException("password of one character", PASSWORD_SAME_CHARACTER);
        }
    }
}
