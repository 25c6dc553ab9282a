package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A class representing a certificate chain.
 */
public final class CertificateChain {


    /**
     * Read the certificate chain from the specified <code>stream</code>
     *
     * @param stream the stream containing the certificate chain
     * @return the secure certificate chain
     * @throws IOException if it is impossible to read the certificate chain
     * from the stream
     */
    public static CertificateChain readChain(final InputStream stream)
            throws IOException {
        // The stream holds a 3-byte total length, then entries that each have a 3-byte length and
        // a certificate.
        int certChainLen = StreamUtil.readUint24(stream);
        Vector v = new Vector();
        // A total of 0 yields an empty chain.
        while (certChainLen > 0) {
            int length = StreamUtil.readUint24(stream);
            // Each entry costs 3 bytes plus its content. A total of 1000 with one 997-byte
            // certificate leaves 1000 - (3 + 997) = 0, which ends the loop. A total that
            // overshoots just drives the counter below 0.
            certChainLen -= 3 + length;
            byte[] data = new byte[length];
            StreamUtil.readFully(data, stream);
            final ByteArrayInputStream certIn =
                    new ByteArrayInputStream(data);
            Asn1Reader reader =
                    new Asn1Reader(certIn);
            X509Cert aCert =
                    X509Cert.fromObject(reader.readObject());

            // Bytes left over inside an entry throw IllegalArgumentException, not IOException.
            if (certIn.available() > 0) {
                throw new IllegalArgumentException("Sorry, there is garbage "
                        + "data left after the certificate");
            }

            v.addElement(aCert);
        }

        X509Cert[] chain = new X509Cert[v.size()];
        for (int i = 0; i < v.size(); i++) {
            chain[i] = (X509Cert) v.elementAt(i);
        }
        return new CertificateChain(
                chain);
    }

    /**
     * Creates a new instance of the CertificateChain
     *  @param certs the certificates to include in the chain
     */
    private CertificateChain(X509Cert[] certs) {
        certificates = certs;
    }

    /**
     * Get the certificate chain
     *
     * @return a copy of the chain stored in this object
     */
    public final X509Cert[] getCertificates() {
        // The array is copied, but the certificate objects themselves are shared.
        X509Cert[] ret = new X509Cert[certificates.length];
        System.arraycopy(certificates, 0, ret, 0, certificates.length);
        return ret;
    }

    /**
     * The certificate chain
     */
    public X509Cert[] certificates;
}
