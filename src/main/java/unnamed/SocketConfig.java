package unnamed;

/**
 * Settings shared by the web socket connections: the receive buffer size each socket is given
 * (a connection's "rcvBufSize" option replaces it).
 */
public final class SocketConfig {

    public static int receiveBufferSize = 16384;

    private SocketConfig() {
    }
}
