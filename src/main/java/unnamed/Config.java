package unnamed;

/**
 * Settings of the body part storage.
 */
public final class Config {

    /**
     * whether each stored chunk is followed by a line break
     */
    public static boolean lineDelimiter = false;

    private Config() {
    }
}
