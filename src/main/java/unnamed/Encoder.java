package unnamed;

import com.videogo.util.Base64;

/**
 * Turns the bytes of a panel message into text for a web socket text frame
 * (HomeControl sends "(" + encode(utf8 bytes) + ")").
 */
public final class Encoder {

    private Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encode(data);
    }
}
