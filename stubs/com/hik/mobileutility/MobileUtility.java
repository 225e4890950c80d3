// Stand-in for MobileUtility of the mobile utility SDK (not served).
// Password strength, AES-CBC text encryption with a key made from the given secret, and the local-device list of a
// scanned code.
// A device-list code, in this stand-in's own format: one line a device, five fields split by commas:
//   name,address,port,user,password        e.g. "Hall,192.168.1.64,8000,admin,hall12345"
// (the address is an IP or a domain name; the port 1..65535). A code any line of which is in another form lists
// no devices.
package com.hik.mobileutility;

import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MobileUtility {
    private static final MobileUtility INSTANCE = new MobileUtility();

    public static MobileUtility getInstance() {
        return INSTANCE;
    }

    /** 0: risky (empty, shorter than 8, or the user name), 1 weak, 2 medium, 3 strong, by kinds of characters. */
    public int checkPasswordLevel(String password, String userName) {
        if (password == null || password.length() < 8 || password.equalsIgnoreCase(userName)) return 0;
        int kinds = 0;
        if (password.matches(".*[0-9].*")) kinds++;
        if (password.matches(".*[a-z].*")) kinds++;
        if (password.matches(".*[A-Z].*")) kinds++;
        if (password.matches(".*[^0-9a-zA-Z].*")) kinds++;
        return Math.min(3, kinds);
    }

    public String AES_CBC_Encrypt(String content, String secret) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, secret).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String AES_CBC_Decrypt(String content, String secret) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public List<Object> getDeviceList(String code) {
        List<Object> devices = new ArrayList<>();
        if (code == null) {
            return devices;
        }
        for (String line : code.split("\r?\n|\r")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] fields = line.split(",", -1);
            if (fields.length != 5 || fields[0].trim().isEmpty() || fields[1].trim().isEmpty()
                    || !fields[2].trim().matches("[0-9]{1,5}")) {
                return new ArrayList<>();
            }
            int port = Integer.parseInt(fields[2].trim());
            if (port < 1 || port > 65535) {
                return new ArrayList<>();
            }
            devices.add(new LocalDeviceQRCodeInfo(fields[0].trim(), fields[1].trim(), port, fields[3], fields[4]));
        }
        return devices;
    }

    private static Cipher cipher(int mode, String secret) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
