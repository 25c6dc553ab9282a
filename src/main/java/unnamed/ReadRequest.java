package unnamed;

/**
 * Asks a BlobReader for the next blob of a given length.
 */
public final class ReadRequest {

    /**
     * the length of the blob in bytes
     */
    public final int length;

    /**
     * Creates a request for a blob of the given length
     *
     * @param length the blob's length in bytes
     */
    public ReadRequest(int length) {
        this.length = length;
    }
}
