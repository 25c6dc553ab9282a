/*
 * Compares Sha1Digest with the platform's MessageDigest at sizes around the 64-byte block and
 * padding edges. One digest is reused for every size, so doFinal must leave it ready for the next
 * message.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.security.MessageDigest;

import org.junit.Test;

/**
 * SHA-1 against the platform's, across the block edges.
 */
public class Sha1DigestTest {

    @Test
    public void matchesStandardSha1AndIsReusable() throws Exception {
        Sha1Digest digest = new Sha1Digest();
        // 55 bytes still leave room in one block for padding and the length, 56 need a second
        // block, 64 fill a block exactly, and 0 and 3001 cover empty and multi-block input.
        for (int size : new int[] {0, 55, 56, 64, 3001}) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                data[i] = (byte) (i * 31 + 7);
            }
            digest.update(data, 0, size);
            byte[] out = new byte[20];
            digest.doFinal(out, 0);
            assertArrayEquals("size " + size, MessageDigest.getInstance("SHA-1").digest(data), out);
        }
    }
}
