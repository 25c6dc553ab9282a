package unnamed;

import java.io.IOException;

/**
 * A connection to a server, opened with "host:port".
 */
public interface Connection {

    /**
     * open the connection
     *
     * @param hostAndPort "host:port"
     * @throws IOException in event of connection failure
     */
    void open(String hostAndPort) throws IOException;

    /**
     * open the connection, bounding what it receives at once
     *
     * @param hostAndPort "host:port"
     * @param quota the receive buffer size
     * @throws IOException in event of connection failure
     */
    void open(String hostAndPort, int quota) throws IOException;
}
