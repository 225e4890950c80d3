/*
 * Provides hex conversion, AES/CBC/PKCS5 encryption, SHA-256 hashing and a security provider that
 * supplies SHA1PRNG. AES.encrypt encrypts text and hex-encodes it through bytesToHex, and
 * AES.decrypt reverses this through hexToBytes. Both use an IV of zero bytes, so they pair up only
 * with the same key bytes. SHA256.sha256Hex hashes text and hex-encodes the digest the same way.
 * AESUtils uses CryptoProvider when it creates its SHA1PRNG.
 */
package com.videogo.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AndroidpnLog;

public class EncryptUtils {

    public static byte[] hexToBytes(String hex) {
        // Takes two characters per byte, e.g. "0AFF" gives {10, -1}, and ignores an odd trailing
        // character. Non-hex characters throw NumberFormatException.
        byte bytes[] = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i ++) {
            int j = i * 2;
            bytes[i] = Integer.valueOf(hex.substring(j, j + 2), 16).byteValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return "";
        StringBuffer hex = new StringBuffer(bytes.length * 2);
        int digital;
        for (int i = 0; i < bytes.length; i ++) {
            digital = bytes[i];
            // digital is sign-extended, but the shift and mask keep only one nibble each. For
            // example, -1 gives 0xF twice, so "FF", and 10 gives "0A".
            hex.append("0123456789ABCDEF".charAt(digital >> 4 & 0xf));
            hex.append("0123456789ABCDEF".charAt(digital & 0xf));
        }
        return hex.toString();
    }

    public static class AES {
        private static final String tag;

        static {
            tag = "EncryptUtils$AES";
        }

        /**
         * Returns uppercase hex ciphertext. It returns null after logging if the key length is not
         * valid for AES or encryption fails.
         */
        public static String encrypt(byte key[], String value) {
            String result = null;
            try {
                byte byteContent[] = value.getBytes();
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE, and mode 2 in decrypt is Cipher.DECRYPT_MODE.
                cipher.init(1, secretKeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
                byte encrypted[] = cipher.doFinal(byteContent);
                result = bytesToHex(encrypted);

            } catch (Exception exception) {
                AndroidpnLog.logWarnThrowable(tag, exception);
            }
            return result;
        }

        public static String decrypt(byte key[], String value) {
            String result = null;
            try {
                // A malformed hex string, wrong key or padding mismatch is caught below and leaves
                // result null.
                byte byteContent[] = EncryptUtils.hexToBytes(value);
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(2, secretKeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
                byte decrypted[] = cipher.doFinal(byteContent);
                result = new String(decrypted);

            } catch (Exception exception) {
                AndroidpnLog.logWarnThrowable(tag, exception);
            }
            return result;
        }
    }

    /**
     * Registers a provider whose SHA1PRNG SecureRandom entry maps by class name to a Harmony
     * implementation. AESUtils.generateKey passes it on API 17 and above.
     */
    public static class CryptoProvider extends Provider {
        public CryptoProvider() {
            super("Crypto", 1.0D, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    public static class MD5 {
        private static final String tag = "EncryptUtils$MD5";
    }

    public static class RSA {
        private static final String tag = "EncryptUtils$RSA";
    }

    public static class SHA256 {
        private static final String tag;

        static {
            tag = "EncryptUtils$SHA256";
        }

        public static String sha256Hex(String text) {
            // Null or empty text is returned unchanged rather than hashed.
            if (TextUtils.isEmpty(text)) {
                return text;
            } else {
                // Encodes the text with the default charset, and the 32-byte digest becomes 64 hex
                // characters.
                return EncryptUtils.bytesToHex(sha256(text.getBytes()));
            }
        }

        /**
         * Returns null for null input or when SHA-256 is unavailable.
         */
        public static byte[] sha256(byte data[]) {
            if (data == null) {
                return null;
            }
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
                return digest;
            } catch (NoSuchAlgorithmException e) {
                AndroidpnLog.logWarnThrowable(tag, e);
            }

            return null;
        }

    }
}
