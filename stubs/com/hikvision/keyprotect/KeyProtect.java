// Stand-in for KeyProtect of the key protection SDK (not served): it makes no key; the key buffer is left as it is.
package com.hikvision.keyprotect;

public class KeyProtect {
    private static final KeyProtect INSTANCE = new KeyProtect();

    public static KeyProtect a() {
        return INSTANCE;
    }

    /** Refuses: returns false and writes nothing. */
    public boolean ENCRYPT_GetKey(byte[] in, int inLength, byte[] key, int keyBits) {
        return false;
    }
}
