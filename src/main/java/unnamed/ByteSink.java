/*
 * Hands each byte chunk passed to write to its store's byte-append path, using the configured
 * line-delimiter flag.
 */
package unnamed;

public final class ByteSink extends ByteChunkBuffer {

    private final BodyPartStore store;

    ByteSink(BodyPartStore store) {
        this.store = store;
    }

    public final void write(byte[] data) throws Exception {
        BodyPartStore.appendBytesTo(store, data, Config.lineDelimiter);
    }

}
