package unnamed;

/**
 * Collects text and hands it on in chunks of at most CHUNK_SIZE chars.
 */
public abstract class StringChunkBuffer {

    /**
     * the size of a full chunk, in chars or bytes
     */
    public static final int CHUNK_SIZE = 1024;

    private final StringBuffer buffer = new StringBuffer();

    /**
     * add text; every full chunk is handed to write
     *
     * @param s the text
     * @throws Exception if write fails
     */
    public final void append(String s) throws Exception {
        buffer.append(s);
        while (buffer.length() >= CHUNK_SIZE) {
            String chunk = buffer.toString().substring(0, CHUNK_SIZE);
            buffer.delete(0, CHUNK_SIZE);
            write(chunk);
        }
    }

    /**
     * @return the count of buffered chars
     */
    public final int size() {
        return buffer.length();
    }

    /**
     * hand what is buffered to write and empty the buffer
     *
     * @throws Exception if write fails
     */
    public final void flush() throws Exception {
        String chunk = buffer.toString();
        buffer.setLength(0);
        write(chunk);
    }

    /**
     * drop what is buffered
     */
    public final void clear() {
        buffer.setLength(0);
    }

    /**
     * store one chunk
     *
     * @param s the chunk
     * @throws Exception if it can't be stored
     */
    public abstract void write(String s) throws Exception;
}
