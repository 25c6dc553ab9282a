package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 *
 * encoding a single ASN.1 object to a stream.
 */
public class DerOutputStream extends BaseOutputStream {



    /**
     * Creates a new instance of the stream
     *
     * @param out output stream
     */
    public DerOutputStream(final OutputStream out) {
        super(out);
    }


    /**
     * Lengths up to 127 take one byte. Longer ones write 0x80 plus the count of length bytes, then
     * those bytes big-endian: 300 = 0x012C gives 0x82 0x01 0x2C.
     */
    private void writeLength(int length)
            throws IOException {
        if (length > 127) {
            int byteCount = 1;
            int tmp = length;
            while ((tmp >>>= 8) != 0) {
                byteCount++;
            }

            write((byte) (byteCount | 0x80));

            for (int i = (byteCount - 1) * 8; i >= 0; i -= 8) {
                write((byte) (length >> i));
            }
        } else {
            write((byte) length);
        }
    }

    /**
     * Attaching a tag onto the next buffer to be transmitted
     *
     * @param tag the tag to associate
     * @param bytes the bytes to associate with the tag
     * @throws IOException
     */
    public final void writeTagged(int tag, byte[] bytes)
            throws IOException {
        // Writes the tag, then the length, then the content, in that order.
        write(tag);
        writeLength(bytes.length);
        write(bytes);
    }

    /**
     * Sends NULL as the next part of this stream
     *
     * @throws IOException
     */
    public final void writeNull()
            throws IOException {
        // NULL is tag 5 followed by a zero length.
        write(5); // NULL tag
        write(0);
    }

    /**
     * sending this buffer as a part of this stream
     * @param bytes <code>byte</code> represents the bytes to be added to this stream
     * @throws IOException
     */
    public void write(byte[] bytes)
            throws IOException {

        target.write(bytes, 0, bytes.length);
    }

    /**
     * sending this buffer as a part of this stream
     * @param bytes <code>byte</code> represents the bytes to be added to this stream
     * @param off the starting index
     * @param len the length of this buffer
     * @throws IOException
     */
    public void write(byte[] bytes, int off, int len)
            throws IOException {

        target.write(bytes, off, len);
    }

    /**
     * Sends this object to an output stream
     * @param o <code>Object</code> represents the content to be sent to the output stream
     * @throws IOException
     */
    public void writeObject(Object o)
            throws IOException {
        // A null object is encoded as NULL. Encodable values are converted first, and anything
        // else throws IOException.
        if (o == null) {
            writeNull();
        } else if (o instanceof EncodableObject) {
            ((EncodableObject) o).encode(this);
        } else if (o instanceof Encodable) {
            ((Encodable) o).toEncodableObject().encode(this);
        } else {
            throw new IOException("object not DEREncodable");
        }
    }

}
