package unnamed;

/**
 * A value that has an ASN.1 form.
 */
public interface Encodable {

    /**
     * get the ASN.1 form of this value
     *
     * @return the object to encode
     */
    EncodableObject toEncodableObject();
}
