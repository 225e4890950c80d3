package com.videogo.util;

/**
 * Bytes to numbers and back.
 */
public class ByteUtil {

    /** A little-endian 16-bit value at offset. */
    public static short bytesToShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xff) | (data[offset + 1] << 8));
    }

    /** Four bits (one byte each, 0 or 1, most significant first) as one hex digit, as a grid map holds them. */
    public static char bitsToChar(byte[] bits) {
        int value = 0;
        for (int i = 0; i < 4 && i < bits.length; i++) {
            value = (value << 1) | (bits[i] & 1);
        }
        return Character.forDigit(value, 16);
    }

    /** Writes the four bits of the hex digit c into bits, most significant first. */
    public static void charToBits(byte[] bits, char c) {
        for (int i = 0; i < 4 && i < bits.length; i++) {
            bits[i] = (byte) ((Character.digit(c, 16) >> (3 - i)) & 1);
        }
    }

    /** The bytes up to the first zero byte. */
    public static byte[] trimBytes(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        byte[] result = new byte[end];
        System.arraycopy(data, 0, result, 0, end);
        return result;
    }
}
