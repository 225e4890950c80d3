// Stand-in for DefaultFrameAssembler of the web socket library that the panel client uses (not in the tree).
// Joins the frames of one message; the message's kind is its first frame's, and a final frame ends the message.
package websocket.core.framing;

import java.nio.ByteBuffer;

public class DefaultFrameAssembler {
    private Frame.Kind type;
    private ByteBuffer payload = ByteBuffer.allocate(0);
    private boolean complete = true;

    public void append(Frame frame) {
        if (complete) {
            type = frame.getType();
            payload = ByteBuffer.allocate(0);
        }
        ByteBuffer more = frame.getPayload().duplicate();
        ByteBuffer joined = ByteBuffer.allocate(payload.remaining() + more.remaining());
        joined.put(payload.duplicate()).put(more).flip();
        payload = joined;
        complete = frame.isFinal();
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    public Frame.Kind getType() {
        return type;
    }
}
