/*
 * Tests CertificateChain.readChain on TLS-style certificate lists built here, and tests
 * DerOutputStream on its own. certificates() loads two X.509 certificates from the /certs.pem test
 * resource through the platform's CertificateFactory. certificateList() wraps DER entries in
 * 24-bit length prefixes, and der() writes a parsed object back out for byte-for-byte comparison
 * with the input. The tests check that chains keep their order and encoding, and that malformed
 * entries and truncated lists fail with different exceptions. They also check the exact bytes
 * written for short and long DER lengths and for NULL.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import org.junit.Test;

/**
 * Certificate chains read from a TLS certificate list, and written back as DER.
 */
public class CertificateChainTest {

    /**
     * Only the first two certificates in the resource are used, so it must hold at least two.
     */
    private static byte[][] certificates() throws Exception {
        Certificate[] certs = CertificateFactory.getInstance("X.509")
                .generateCertificates(CertificateChainTest.class.getResourceAsStream("/certs.pem"))
                .toArray(new Certificate[0]);
        return new byte[][] {certs[0].getEncoded(), certs[1].getEncoded()};
    }

    /**
     * The outer 3-byte length covers every entry together with its own 3-byte prefix: entries of
     * 900 and 1000 bytes give 1906.
     */
    private static byte[] certificateList(byte[]... entries) {
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        int total = 0;
        for (byte[] e : entries) {
            total += 3 + e.length;
        }
        writeUint24(list, total);
        for (byte[] e : entries) {
            writeUint24(list, e.length);
            list.write(e, 0, e.length);
        }
        return list.toByteArray();
    }

    /**
     * Writes n big-endian in three bytes; ByteArrayOutputStream.write keeps only the low 8 bits of
     * each shifted value.
     */
    private static void writeUint24(ByteArrayOutputStream out, int n) {
        out.write(n >> 16);
        out.write(n >> 8);
        out.write(n);
    }

    private static byte[] der(Object o) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DerOutputStream(out).writeObject(o);
        return out.toByteArray();
    }

    private static CertificateChain read(byte[] list) throws IOException {
        return CertificateChain.readChain(new ByteArrayInputStream(list));
    }

    @Test
    public void readsTwoCertificatesInOrderAndWritesThemBack() throws Exception {
        byte[][] certs = certificates();
        X509Cert[] chain = read(certificateList(certs[0], certs[1])).getCertificates();
        assertEquals(2, chain.length);
        assertArrayEquals(certs[0], der(chain[0]));
        assertArrayEquals(certs[1], der(chain[1]));
        // An outer length of zero yields an empty chain, not an error.
        assertEquals(0, read(new byte[] {0, 0, 0}).getCertificates().length);
    }

    @Test
    public void refusesWhatIsNoCertificateList() throws Exception {
        byte[] cert = certificates()[0];
        // A certificate followed by one stray byte, and two short DER values that are not
        // certificates, must each raise IllegalArgumentException.
        byte[] garbage = Arrays.copyOf(cert, cert.length + 1);
        byte[] nullDer = {5, 0};
        byte[] noTbs = {0x30, 6, 0x30, 0, 0x02, 0, 0x03, 0};
        for (byte[] bad : new byte[][] {garbage, nullDer, noTbs}) {
            try {
                read(certificateList(bad));
                fail("accepted " + Arrays.toString(bad));
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
        // Dropping the last byte leaves the lengths promising more than the stream holds, which
        // must end in EOFException rather than IllegalArgumentException.
        byte[] list = certificateList(cert);
        try {
            read(Arrays.copyOf(list, list.length - 1));
            fail("accepted a list that ends early");
        } catch (EOFException expected) {
            // refused
        }
    }

    @Test
    public void derOutputWritesLengthsNullAndKnownObjectsOnly() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DerOutputStream der = new DerOutputStream(out);
        // A one-byte value uses the short length form: tag 4, length 1, value 7.
        der.writeTagged(4, new byte[] {7});
        // 300 bytes need the long form: 0x82 announces two length bytes, and 1, 0x2C is 256 + 44 =
        // 300.
        der.writeTagged(4, new byte[300]);
        der.writeNull();
        // Writing null gives the same two bytes as writeNull, so bytes 307 to 310 are 5,0,5,0 and
        // the total is 3 + 304 + 4 = 311.
        der.writeObject(null);
        byte[] written = out.toByteArray();
        assertArrayEquals(new byte[] {4, 1, 7, 4, (byte) 0x82, 1, 0x2C}, Arrays.copyOf(written, 7));
        assertArrayEquals(new byte[] {5, 0, 5, 0}, Arrays.copyOfRange(written, 307, 311));
        assertEquals(311, written.length);

        // Takes the 304-byte long-form value and checks that Asn1Reader and DerOutputStream
        // round-trip it unchanged.
        byte[] longForm = Arrays.copyOfRange(written, 3, 307);
        assertArrayEquals(longForm, der(new Asn1Reader(new ByteArrayInputStream(longForm)).readObject()));
        try {
            // DerOutputStream does not know how to write a String, so writeObject throws
            // IOException.
            der("no DER");
            fail("wrote a plain object");
        } catch (IOException expected) {
            // refused
        }
    }
}
