package unnamed;

import java.io.IOException;

/**
 * An ASN.1 object that writes itself as DER.
 */
public interface EncodableObject {

    /**
     * write this object to the stream
     *
     * @param out the DER stream
     * @throws IOException on a write error
     */
    void encode(DerOutputStream out) throws IOException;
}
