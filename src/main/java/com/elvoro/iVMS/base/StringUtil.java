package com.elvoro.iVMS.base;

import java.security.SecureRandom;
import java.util.Locale;

public class StringUtil {

    /**
     * An 8-digit random number, kept once per install as the local encryption salt.
     */
    public static String createRandomStr() {
        return String.valueOf(10000000 + new SecureRandom().nextInt(90000000));
    }

    /**
     * A running number for default names, two digits at least: 1 gives "01".
     */
    public static String formatIndex(int index) {
        return String.format(Locale.US, "%02d", index);
    }

    /**
     * True when the text holds only ASCII letters and digits.
     */
    public static boolean isValidCharacters(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }
}
