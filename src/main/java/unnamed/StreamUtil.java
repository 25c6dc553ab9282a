package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading helpers for streams.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * read a three byte big-endian unsigned number
     *
     * @param in the stream
     * @return the number
     * @throws IOException if the stream ends early
     */
    public static int readUint24(InputStream in) throws IOException {
        byte[] b = new byte[3];
        readFully(b, in);
        return (b[0] & 0xff) << 16 | (b[1] & 0xff) << 8 | (b[2] & 0xff);
    }

    /**
     * fill the buffer from the stream
     *
     * @param buf the buffer to fill
     * @param in the stream
     * @throws IOException if the stream ends early
     */
    public static void readFully(byte[] buf, InputStream in) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
    }
}
