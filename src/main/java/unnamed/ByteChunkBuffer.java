package unnamed;

/**
 * Collects bytes and hands them on in chunks of at most StringChunkBuffer.CHUNK_SIZE bytes.
 */
public abstract class ByteChunkBuffer {

    private final byte[] buffer = new byte[StringChunkBuffer.CHUNK_SIZE];
    private int count;

    /**
     * add bytes; every full chunk is handed to write
     *
     * @param b the bytes
     * @throws Exception if write fails
     */
    public final void append(byte[] b) throws Exception {
        int off = 0;
        while (off < b.length) {
            int n = Math.min(b.length - off, buffer.length - count);
            System.arraycopy(b, off, buffer, count, n);
            count += n;
            off += n;
            if (count == buffer.length) {
                flush();
            }
        }
    }

    /**
     * @return the count of buffered bytes
     */
    public final int size() {
        return count;
    }

    /**
     * hand what is buffered to write and empty the buffer
     *
     * @throws Exception if write fails
     */
    public final void flush() throws Exception {
        byte[] chunk = new byte[count];
        System.arraycopy(buffer, 0, chunk, 0, count);
        count = 0;
        write(chunk);
    }

    /**
     * drop what is buffered
     */
    public final void clear() {
        count = 0;
    }

    /**
     * store one chunk
     *
     * @param b the chunk
     * @throws Exception if it can't be stored
     */
    public abstract void write(byte[] b) throws Exception;
}
