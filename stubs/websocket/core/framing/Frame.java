// Stand-in for Frame of the web socket library that the panel client uses (not in the tree): one frame of a message.
package websocket.core.framing;

import java.nio.ByteBuffer;

public interface Frame {
    enum Kind { CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING }

    boolean isFinal();

    Kind getType();

    ByteBuffer getPayload();
}
