/*
 * Checks typed text: whether it is only ASCII digits, only ASCII letters or one repeated
 * character, each check also reachable under alias names. Null and empty text fail all three
 * checks.
 */
package com.videogo.util;

import android.content.Context;

/**
 * Checks on what the user typed.
 */
public class ValidateUtil {

    public static boolean isAllDigits(String s) {
        // matches() needs the whole string to match, so "12a" fails.
        return s != null && s.length() > 0 && s.matches("[0-9]+");
    }

    public static boolean isAllDigit(String s) {
        return isAllDigits(s);
    }

    public static boolean isNumeric(String s) {
        return isAllDigits(s);
    }

    public static boolean isAllLetters(String s) {
        return s != null && s.length() > 0 && s.matches("[a-zA-Z]+");
    }

    public static boolean isAllLetter(String s) {
        return isAllLetters(s);
    }

    public static boolean isLetters(String s) {
        return isAllLetters(s);
    }

    /** True where every character is the same one, like "aaaa". */
    public static boolean isSameCharacters(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        // Compares each character with the first; a one-character string passes because the loop
        // never runs.
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) != s.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameCharacter(String s) {
        return isSameCharacters(s);
    }

    public static boolean isAllSameChar(String s) {
        return isSameCharacters(s);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }
}
