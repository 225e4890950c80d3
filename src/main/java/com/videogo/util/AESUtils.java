/*
 * Encrypts and decrypts strings with AES in CBC mode, with ciphertext carried as uppercase hex.
 * Both directions turn the caller's seed string into a 256-bit key through generateKey, which
 * seeds a SHA1PRNG generator. Both also use an IV of zero bytes sized to the cipher block, so
 * decrypt recovers encrypt's text only when the same seed yields the same key.
 */
package com.videogo.util;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class AESUtils {

    /**
     * AES加密
     *
     * @param Key 用于生成密钥的种子
     * @param content 明文
     * @return 十六进制密文，失败时为空串
     */
    public static String encrypt(String Key, String content) {
        byte[] encryptedBytes;
        try {
            // Both the seed and the content are encoded with the platform default charset through
            // getBytes().
            byte[] raw = generateKey(Key.getBytes());
            byte[] byteContent = content.getBytes();
            //创建密码器
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //初始化
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
                    new byte[cipher.getBlockSize()]));
            //加密
            encryptedBytes = cipher.doFinal(byteContent);

        } catch (Exception e) {
            e.printStackTrace();
            // A null here makes bytesToHex return an empty string, so a failed encryption returns
            // "" rather than null.
            encryptedBytes = null;
        }
        return bytesToHex(encryptedBytes);
    }


    /**
     * 解密AES加密过的字符串
     *
     * @param Key 用于生成密钥的种子
     * @param content AES加密过过的内容
     * @return 明文
     */
    public static String decrypt(String Key, String content) {

        try {
            byte[] raw = generateKey(Key.getBytes());
            // Uses two hex characters per byte, and integer division drops an odd trailing
            // character, e.g. 5 characters give 2 bytes.
            byte[] byteContent = new byte[content.length() / 2];
            for (int i = 0; i < byteContent.length; i++) {
                int index = i * 2;
                // Parses each pair in radix 16, e.g. "FF" gives 255, which byteValue narrows to
                // -1.
                byteContent[i] = Integer.valueOf(content.substring(index, index + 2), 16).byteValue();
            }

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
                    new byte[cipher.getBlockSize()]));
            byte[] result = cipher.doFinal(byteContent);
            return new String(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse, key or padding failure is caught above and ends here, so callers get null
        // instead of an exception.
        return null;
    }

    private static byte[] generateKey(byte[] seed)
            throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom;
        // From API level 17 on, SHA1PRNG is requested from EncryptUtils.CryptoProvider rather than
        // through the default provider lookup.
        if (Build.VERSION.SDK_INT >= 17) {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", new EncryptUtils.CryptoProvider());
        } else {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        }

        secureRandom.setSeed(seed);
        // 256 bits produces a 32-byte key, which selects AES-256.
        keyGenerator.init(256, secureRandom);
        return keyGenerator.generateKey().getEncoded();
    }

    private static String bytesToHex(byte[] bytes) {
        if (null == bytes) return "";

        StringBuffer md5Str = new StringBuffer(bytes.length * 2);
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so adding 256 maps, for example, -1 to 255 before formatting.
            if (digital < 0) {
                digital += 256;
            }
            // Pads single hex digits, e.g. 10 becomes "0a" rather than "a".
            if (digital < 16) {
                md5Str.append("0");
            }
            md5Str.append(Integer.toHexString(digital));
        }
        // Upper case does not affect decrypt, whose radix-16 parse accepts either case.
        return md5Str.toString().toUpperCase();
    }

}
