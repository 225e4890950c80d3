package com.elvoro.iVMS.base;

import java.util.Arrays;

/**
 * Byte arrays filled by the device SDKs hold C strings: the text ends at the first zero byte.
 */
public class ByteArrayUtil {

    /**
     * The bytes before the first zero byte; the whole array when it has none.
     */
    public static byte[] trimZeroBytes(byte[] bytes) {
        if (bytes == null) {
            return new byte[0];
        }
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return Arrays.copyOf(bytes, length);
    }

    public static byte[] trim(byte[] bytes) {
        return trimZeroBytes(bytes);
    }

    public static String toTrimmedString(byte[] bytes) {
        return new String(trimZeroBytes(bytes)).trim();
    }
}
