/*
 * Hands each string chunk passed to write to its store's string-append path, using the configured
 * line-delimiter flag.
 */
package unnamed;

public final class StringSink extends StringChunkBuffer {

    private final BodyPartStore store;

    StringSink(BodyPartStore store) {
        this.store = store;
    }

    public final void write(String s) throws Exception {
        BodyPartStore.appendStringTo(store, s, Config.lineDelimiter);
    }


}
