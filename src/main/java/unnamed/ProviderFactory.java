package unnamed;

/**
 * creates the platform specific provider implementations
 */
public final class ProviderFactory {

    private ProviderFactory() {
    }


    /**
     * open the connect with a hostname
     *
     * @param connectionString String: hostname
     * @return connection provider
     * @throws Exception in event of connection failure
     */

    public static Connection open(String connectionString, int quota) throws
            Exception {

        // The provider is returned only after open succeeds; if open throws, the instance is
        // dropped.
        Connection provider = createProvider();
        provider.open(connectionString, quota);
        return provider;
    }

    /**
     * open the connection with the hostname
     *
     * @param hostname String
     * @return connection provider
     * @throws Exception in event of connection failure
     */

    public static Connection open(String hostname) throws
            Exception {
        Connection provider = createProvider();
        provider.open(hostname);
        return provider;
    }

    /**
     * The implementation is picked by class name at runtime, depending on
     * Platform.hasOptionalApi(). The class needs an accessible no-argument constructor. Lookup and
     * instantiation errors propagate, and a class that is not a Connection throws
     * ClassCastException.
     */
    private static Connection createProvider() throws Exception {
        Class clazz;
        if (Platform.hasOptionalApi()) {
            clazz = Class.forName("mw");
        } else {
            clazz = Class.forName("ga");
        }
        return (Connection) clazz.newInstance();
    }

    /**
     * create a cipher provider
     *
     * @return cipher provider
     * @throws Exception in event of failure
     */
    public static CipherProvider createCipherProvider() throws Exception {
        // Same scheme as createProvider, for CipherProvider.
        Class clazz;
        if (Platform.hasOptionalApi()) {
            clazz = Class.forName("on");
        } else {
            clazz = Class.forName("kn");
        }
        return (CipherProvider) clazz.newInstance();
    }
}
