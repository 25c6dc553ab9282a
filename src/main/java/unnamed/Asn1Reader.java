package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads DER objects from a stream.
 */
public final class Asn1Reader {

    private final InputStream in;

    /**
     * Creates a reader on the stream
     *
     * @param in the stream holding DER
     */
    public Asn1Reader(InputStream in) {
        this.in = in;
    }

    /**
     * read the next DER object
     *
     * @return the object
     * @throws IOException if the stream ends early
     */
    public DerObject readObject() throws IOException {
        int tag = readByte();
        int length = readByte();
        // A long length gives the count of length bytes that follow, big-endian.
        if (length > 127) {
            int count = length & 0x7f;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = length << 8 | readByte();
            }
        }
        byte[] contents = new byte[length];
        StreamUtil.readFully(contents, in);
        return new DerObject(tag, contents);
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }
}
