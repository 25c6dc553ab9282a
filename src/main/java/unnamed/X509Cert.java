package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * An X.509 certificate as read from DER.
 */
public final class X509Cert implements Encodable {

    private static final int SEQUENCE = 0x30;
    private static final int BIT_STRING = 0x03;

    private final DerObject der;

    private X509Cert(DerObject der) {
        this.der = der;
    }

    /**
     * Takes a certificate from a DER object: a SEQUENCE of tbsCertificate (SEQUENCE),
     * signatureAlgorithm (SEQUENCE) and signature (BIT STRING).
     *
     * @param o the object read
     * @return the certificate
     * @throws IllegalArgumentException if the object is no certificate
     */
    public static X509Cert fromObject(Object o) {
        if (!(o instanceof DerObject) || ((DerObject) o).tag != SEQUENCE) {
            throw new IllegalArgumentException("not a certificate");
        }
        DerObject der = (DerObject) o;
        ByteArrayInputStream in = new ByteArrayInputStream(der.contents);
        Asn1Reader reader = new Asn1Reader(in);
        try {
            if (reader.readObject().tag != SEQUENCE || reader.readObject().tag != SEQUENCE
                    || reader.readObject().tag != BIT_STRING || in.available() > 0) {
                throw new IllegalArgumentException("not a certificate");
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not a certificate: " + e);
        }
        return new X509Cert(der);
    }

    public EncodableObject toEncodableObject() {
        return der;
    }
}
