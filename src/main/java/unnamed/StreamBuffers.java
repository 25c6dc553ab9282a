/*
 * Routes each string written to a body part store into one of two sinks, both of which feed the
 * store's own append methods. When the store is in text mode, the string becomes bytes for the
 * byte sink; otherwise it is converted with the owner's transfer coding and charset and added to
 * the string sink. Every successful write ends with a room check that may flush the store.
 */
package unnamed;

/**
 * String buffering and conversion / writing for a body part store
 */
public final class StreamBuffers {

    private final BodyPartStore store;

    private StringSink stringSink;
    private ByteSink byteSink;

    StreamBuffers(BodyPartStore store) {
        this.store = store;
        this.stringSink = new StringSink(this.store);
        this.byteSink = new ByteSink(this.store);
    }

    /**
     * write the string to an ouput stream
     *
     * @param v the string
     * @throws Exception if there are problems with the stream
     */
    public final void writeString(String v) throws Exception {
        try {
            if (store.isTextMode()) {
                writeEncoded(v);
            } else {
                writeDirect(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        BodyPartStore.flushIfNeeded(store);


    }

    /**
     * reset the buffers
     */

    public final void resetBuffers() {
        stringSink.clear();
        byteSink.clear();
    }

    /**
     * flush the buffers
     *
     * @throws Exception if flushing fails
     */
    public final void flushBuffers() throws Exception {
        System.out.println("Flushing buffers: ");
        // Only sinks that currently hold data are flushed.
        if (stringSink.size() != 0) {
            stringSink.flush();
        }
        if (byteSink.size() != 0) {
            byteSink.flush();
        }
    }

    private void writeDirect(String v) throws Exception {
        String converted = null;
        try {
            converted = BodyPartStore.convertTo(store, v);
        } catch (Exception e) {
            flushBuffers();
            System.gc();
            converted = BodyPartStore.convertTo(store, v);
        }
        stringSink.append(converted);
    }

    private void writeEncoded(String v) throws Exception {
        byte[] bytes = null;
        try {
            // Raw parts keep the string's bytes in the platform default charset; other parts are
            // decoded by ContentCoder first.
            if (BodyPartStore.getOwner(store).raw) {
                bytes = v.getBytes();
            } else {
                bytes = ContentCoder.decode(v).toByteArray();
            }
        } catch (Exception e) {
            flushBuffers();
            System.gc();
            System.out.println(new StringBuffer().append("*** decoding bf = ").append(v).toString());
            bytes = ContentCoder.decode(v).toByteArray();
        }

        byteSink.append(bytes);
    }

}
