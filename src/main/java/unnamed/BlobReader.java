package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads blobs, one after another, from a stream.
 */
public final class BlobReader {

    private final InputStream in;

    /**
     * Creates a reader on the stream
     *
     * @param in the stream holding the blobs
     */
    public BlobReader(InputStream in) {
        this.in = in;
    }

    /**
     * read the blob that req asks for
     *
     * @param req the read request
     * @param isStringMode true to decode the blob as UTF-8 text, else one char per byte
     * @return the blob as a string
     * @throws IOException if the stream ends early
     */
    public String readString(ReadRequest req, boolean isStringMode) throws IOException {
        byte[] blob = new byte[req.length];
        StreamUtil.readFully(blob, in);
        return new String(blob, isStringMode ? "UTF-8" : "ISO-8859-1");
    }
}
