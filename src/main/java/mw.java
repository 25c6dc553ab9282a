/*
 * Opens a socket connection to "host:port" through the optional socket API. The two-argument open
 * connects first and then sets the receive buffer option to the quota, so the option always
 * applies to an already open socket.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import unnamed.Connection;

/**
 * Connection through the optional socket API, bounded by the receive buffer.
 */
public final class mw implements Connection {

    private SocketConnection socket;

    public void open(String hostAndPort) throws IOException {
        socket = (SocketConnection) Connector.open("socket://" + hostAndPort);
    }

    public void open(String hostAndPort, int quota) throws IOException {
        open(hostAndPort);
        socket.setSocketOption(SocketConnection.RCVBUF, quota);
    }
}
