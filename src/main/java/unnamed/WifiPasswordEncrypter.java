package unnamed;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the router password for a device's AP-mode Wi-Fi setup, so that it never travels in plain:
 * a key is derived from the device's verify code with the salt and iteration count the device sent
 * (PBKDF2, HMAC-SHA256), the password is AES-CBC encrypted under it with a fresh iv, and the
 * authorization answers the device's challenge (HMAC-SHA256 of challenge and SSID under the key).
 * Values are hex text.
 */
public final class WifiPasswordEncrypter {

    /** The encrypted password, the authorization and the iv (hex) to send to the device. */
    public static final class Result {
        public final String authorization;
        public final String password;
        public final String iv;

        Result(String authorization, String password, String iv) {
            this.authorization = authorization;
            this.password = password;
            this.iv = iv;
        }
    }

    private WifiPasswordEncrypter() {
    }

    /** Null when an input is missing or the platform lacks a cipher. */
    public static Result encrypt(String verifyCode, String salt, String ssid, String password, int iterations,
                                 String challenge) {
        if (verifyCode == null || salt == null || ssid == null || password == null || challenge == null
                || iterations <= 0) {
            return null;
        }
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            byte[] key = factory.generateSecret(new PBEKeySpec(verifyCode.toCharArray(), salt.getBytes("UTF-8"),
                    iterations, 256)).getEncoded();
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(password.getBytes("UTF-8"));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] authorization = mac.doFinal((challenge + ssid).getBytes("UTF-8"));
            return new Result(hex(authorization), hex(encrypted), hex(iv));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
