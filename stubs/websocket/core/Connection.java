// Stand-in for Connection of the web socket library that the panel client uses (not in the tree): its states.
package websocket.core;

public interface Connection {
    enum Status { NOT_YET_CONNECTED, CONNECTING, OPEN, CLOSING, CLOSED }
}
