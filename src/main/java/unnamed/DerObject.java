package unnamed;

import java.io.IOException;

/**
 * One DER object as read: its tag and its contents.
 */
public final class DerObject implements EncodableObject {

    /**
     * the tag byte
     */
    public final int tag;

    /**
     * the contents, without tag and length
     */
    public final byte[] contents;

    /**
     * Creates a DER object
     *
     * @param tag the tag byte
     * @param contents the contents
     */
    public DerObject(int tag, byte[] contents) {
        this.tag = tag;
        this.contents = contents;
    }

    public void encode(DerOutputStream out) throws IOException {
        out.writeTagged(tag, contents);
    }
}
