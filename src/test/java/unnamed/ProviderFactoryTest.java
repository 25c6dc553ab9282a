/*
 * Opens real connections through ProviderFactory to a ServerSocket bound on localhost at a free
 * port. Each open must be accepted within the 5-second timeout. A port that was taken and released
 * gives a closed port, and opening it must throw IOException. The second test checks the class
 * that createCipherProvider returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Providers picked by class name and connected to a server socket on this machine.
 */
public class ProviderFactoryTest {

    @Test
    public void connectionsReachALocalServer() throws Exception {
        // Port 0 asks the system for any free port, and the backlog of 5 lets the three
        // connections wait for accept.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("localhost"))) {
            String address = "localhost:" + server.getLocalPort();
            server.setSoTimeout(5000);
            assertEquals("mw", ProviderFactory.open(address).getClass().getName());
            assertNotNull(server.accept());
            ProviderFactory.open(address, 4096);
            assertNotNull(server.accept());
            ((Connection) Class.forName("ga").newInstance()).open(address, 4096);
            assertNotNull(server.accept());
        }
        int closedPort;
        // Closing the socket right away frees the port, so nothing listens there when open tries
        // it.
        try (ServerSocket gone = new ServerSocket(0)) {
            closedPort = gone.getLocalPort();
        }
        try {
            ProviderFactory.open("localhost:" + closedPort);
            fail("opened a port where nothing listens");
        } catch (IOException expected) {
            // refused
        }
    }

    @Test
    public void cipherProviderIsThePlatformsClass() throws Exception {
        assertEquals("on", ProviderFactory.createCipherProvider().getClass().getName());
        assertNotNull((CipherProvider) Class.forName("kn").newInstance());
    }
}
