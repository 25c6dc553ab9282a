import unnamed.CipherProvider;

/**
 * Cipher provider for devices with the optional API.
 */
public final class on implements CipherProvider {
}
