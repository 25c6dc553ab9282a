package unnamed;

/**
 * The platform's cipher provider.
 */
public interface CipherProvider {
}
