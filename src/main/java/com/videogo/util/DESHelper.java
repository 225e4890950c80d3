/*
 * Decrypts DES ciphertext given as hex text, using a key made from a string's bytes, and returns
 * the plaintext or null on any failure.
 */
package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESHelper {

    /**
     * DES解密
     *
     * @param content 十六进制密文
     * @param key 密钥（至少8字节）
     * @return 明文，失败时为null
     */
    public static String decrypt(String content, String key) {
        try {
            // Each pair of hex characters becomes one byte, so "0aff" gives {0x0a, (byte) 0xff};
            // an odd trailing character is dropped.
            byte[] byteContent = new byte[content.length() / 2];
            for (int i = 0; i < byteContent.length; i++) {
                int index = i * 2;
                byteContent[i] = Integer.valueOf(content.substring(index, index + 2), 16).byteValue();
            }
            // Plain "DES" leaves the mode and padding to the provider's defaults.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
            return new String(cipher.doFinal(byteContent));
        } catch (Exception e) {
            // Every failure, including bad hex or a wrong key, is printed and falls through to
            // null.
            e.printStackTrace();
        }
        return null;
    }
}
