package unnamed;

/**
 * Tells which optional APIs the device has.
 */
public final class Platform {

    private Platform() {
    }

    /**
     * is the optional socket API on the device?
     *
     * @return true if javax.microedition.io.SocketConnection can be loaded
     */
    public static boolean hasOptionalApi() {
        try {
            Class.forName("javax.microedition.io.SocketConnection");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
