package com.videogo.util;

import android.text.Editable;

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
    public static final int OLD_PASSWORD_NULL = 410007;
    public static final int OLD_PASSWORD_TOO_SHORT = 410008;
    public static final int OLD_PASSWORD_TOO_LONG = 410009;
    public static final int OLD_PASSWORD_SAME_CHARACTER = 410010;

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

    /** An account's new password: the rules of a device password. */
    public static void checkNewPassword(String password) throws ExtraException {
        validatePassword(password);
    }

    /** An account's current password: 6 to 16 characters, not all the same. */
    public static void checkOldPassword(String password) throws ExtraException {
        if (password == null || password.length() == 0) {
            throw new ExtraException("old password is null", OLD_PASSWORD_NULL);
        }
        if (password.length() < 6) {
            throw new ExtraException("old password too short", OLD_PASSWORD_TOO_SHORT);
        }
        if (password.length() > 16) {
            throw new ExtraException("old password too long", OLD_PASSWORD_TOO_LONG);
        }
        if (ValidateUtil.isSameCharacters(password)) {
            throw new ExtraException("old password of one character", OLD_PASSWORD_SAME_CHARACTER);
        }
    }

    /** A password being typed: a character outside printable ASCII puts back the text before the change. */
    public static void checkInput(Editable input, String lastText) {
        if (input == null) {
            return;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < '!' || c > '~') {
                input.replace(0, input.length(), lastText == null ? "" : lastText);
                return;
            }
        }
    }
}
