import unnamed.CipherProvider;

/**
 * Cipher provider for devices without the optional API.
 */
public final class kn implements CipherProvider {
}
