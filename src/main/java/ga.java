import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import unnamed.Connection;

/**
 * Connection as a plain stream, for devices without the socket API.
 */
public final class ga implements Connection {

    private StreamConnection stream;

    public void open(String hostAndPort) throws IOException {
        stream = (StreamConnection) Connector.open("socket://" + hostAndPort);
    }

    /**
     * A plain stream has no socket options, so the quota is not applied.
     */
    public void open(String hostAndPort, int quota) throws IOException {
        open(hostAndPort);
    }
}
