package unnamed;

/**
 * implementation of SHA-1.
 */
public final class Sha1Digest
        extends BaseDigest {
    private int h0, h1, h2, h3, h4; // IV's

    /**
     * Holds 16 input words plus 64 expanded ones per block.
     */
    private int[] words = new int[80];
    private int wordOff;

    /**
     * Standard constructor
     */
    public Sha1Digest() {
        reset(); // call the reset method
    }

    /**
     * Gets algorithm is being used
     * <code>String</code>.
     *
     * @return the algorithm name
     */
    public final String getAlgorithm() {
        return "SHA-1";
    }

    /**
     * Gets the digest size
     * <code>int</code>.
     *
     * @return the digest size
     */
    public final int getDigestLength() {
        return 20;
    }

    /**
     * processing four bytes as a word
     *
     * @param currInBuf the buffer holding the word (32 bits)
     * @param inOff the start of the bytes to be processed
     */

    public final void processWord(byte[] currInBuf,
                                            int inOff) {

        // Words are big-endian: bytes 0x01 0x02 0x03 0x04 give 0x01020304. The caller must supply
        // four bytes starting at inOff.
        words[wordOff++] = (currInBuf[inOff] & 0xff)
                << 24 | (currInBuf[inOff += 1] & 0xff)
                << 16 | (currInBuf[inOff += 1] & 0xff)
                << 8 | (currInBuf[inOff += 1] & 0xff);

        // a full block of 16 words is processed
        if (wordOff == 16) {
            processBlock();
        }
    }

    /**
     * splits an int into bytes
     *
     * @param currInt the currInt
     * @param out the current output buffer
     * @param outOff  the offset to start writing
     */
    private static void writeInt(int currInt,
                                 byte[] out,
                                 int outOff) {
        out[outOff++] = (byte) (currInt >>> 24);
        out[outOff++] = (byte) (currInt >>> 16);
        out[outOff++] = (byte) (currInt >>> 8);
        out[outOff] = (byte) currInt;

    }

    /**
     * adding the bit size of this message being processed
     *
     * @param bitLength
     */

    public final void processLength(long bitLength) {

        // Words 14 and 15 hold the length. If more than 14 input words are in use, the current
        // block is finished first, and the next block starts zeroed.
        if (wordOff > 14) {
            processBlock();
        }

        // The high 32 bits go in word 14 and the low 32 bits in word 15.
        words[14] = (int) (bitLength >>> 32);
        words[15] = (int) bitLength;
    }

    /**
     * finish the digest, write it to the output buffer and reset
     *
     * @param out the current output buffer
     * @param outOff the place to start in the output buffer
     * @return the size of the digest
     */

    public final int doFinal(byte[] out, int outOff) {

        // out needs room for outOff + 20 bytes. h0..h4 are written big-endian, then the state is
        // reset so the digest can be reused.
        finish();

        writeInt(h0, out, outOff);
        writeInt(h1, out, outOff + 4);
        writeInt(h2, out, outOff + 8);
        writeInt(h3, out, outOff + 12);
        writeInt(h4, out, outOff + 16);

        reset();

        return 20;
    }

    /**
     * reset the chaining variables to the IV values.
     */
    public final void reset() {
        super.reset();
        // These are the SHA-1 initial hash values.
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;

        wordOff = 0;

        // All 80 words are cleared, not just the 16 input words.
        for (int i = 0; i != words.length; i++) {
            words[i] = 0;
        }
    }



    //
    // first round operation
    //
    private static int ch(int x, int y, int z) {
        // Takes bits of y where x has a bit set, and bits of z elsewhere.
        return (x & y) | (~x & z);
    }

    //
    //second round operation
    //

    private static int parity(int x,
                              int y,
                              int z) {
        return x ^ y ^ z;
    }

    //
    //third round operation
    //

    private static int maj(int x, int y, int z) {
        // Each bit is set when at least two of the three inputs have it.
        return (x & y) | (x & z) | (y & z);
    }


    /**
     * processing a block (16 words)
     */

    public final void processBlock() {

        // expand the 16 words to 80

        for (int i = 16; i < 80; i++) {
            // Each expanded word is the XOR of four earlier words, rotated left by 1.
            int t = words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16];
            words[i] = t << 1 | t >>> 31;
        }

        int
                a = h0,
                b = h1,
                c = h2,
                d = h3,
                e = h4;

        int x = 0;
        // Each of the four stages runs 20 steps (4 loops of 5). The variables rotate roles from
        // step to step instead of being moved, and x walks words 0..79.
        for (int j = 0; j < 4; j++) {
            e += (a << 5 | a >>> 27) + ch(b, c, d) + words[x++] + 0x5a827999;
            b = b << 30 | b >>> 2;

            d += (e << 5 | e >>> 27) + ch(a, b, c) + words[x++] + 0x5a827999;
            a = a << 30 | a >>> 2;

            c += (d << 5 | d >>> 27) + ch(e, a, b) + words[x++] + 0x5a827999;
            e = e << 30 | e >>> 2;

            b += (c << 5 | c >>> 27) + ch(d, e, a) + words[x++] + 0x5a827999;
            d = d << 30 | d >>> 2;

            a += (b << 5 | b >>> 27) + ch(c, d, e) + words[x++] + 0x5a827999;
            c = c << 30 | c >>> 2;
        }

        for (int j = 0; j < 4; j++) {
            e += (a << 5 | a >>> 27) + parity(b, c, d) + words[x++] + 0x6ed9eba1;
            b = b << 30 | b >>> 2;

            d += (e << 5 | e >>> 27) + parity(a, b, c) + words[x++] + 0x6ed9eba1;
            a = a << 30 | a >>> 2;

            c += (d << 5 | d >>> 27) + parity(e, a, b) + words[x++] + 0x6ed9eba1;
            e = e << 30 | e >>> 2;

            b += (c << 5 | c >>> 27) + parity(d, e, a) + words[x++] + 0x6ed9eba1;
            d = d << 30 | d >>> 2;

            a += (b << 5 | b >>> 27) + parity(c, d, e) + words[x++] + 0x6ed9eba1;
            c = c << 30 | c >>> 2;
        }

        for (int j = 0; j < 4; j++) {
            e += (a << 5 | a >>> 27) + maj(b, c, d) + words[x++] + 0x8f1bbcdc;
            b = b << 30 | b >>> 2;

            d += (e << 5 | e >>> 27) + maj(a, b, c) + words[x++] + 0x8f1bbcdc;
            a = a << 30 | a >>> 2;

            c += (d << 5 | d >>> 27) + maj(e, a, b) + words[x++] + 0x8f1bbcdc;
            e = e << 30 | e >>> 2;

            b += (c << 5 | c >>> 27) + maj(d, e, a) + words[x++] + 0x8f1bbcdc;
            d = d << 30 | d >>> 2;

            a += (b << 5 | b >>> 27) + maj(c, d, e) + words[x++] + 0x8f1bbcdc;
            c = c << 30 | c >>> 2;
        }

        for (int j = 0; j <= 3; j++) {
            e += (a << 5 | a >>> 27) + parity(b, c, d) + words[x++] + 0xca62c1d6;
            b = b << 30 | b >>> 2;

            d += (e << 5 | e >>> 27) + parity(a, b, c) + words[x++] + 0xca62c1d6;
            a = a << 30 | a >>> 2;

            c += (d << 5 | d >>> 27) + parity(e, a, b) + words[x++] + 0xca62c1d6;
            e = e << 30 | e >>> 2;

            b += (c << 5 | c >>> 27) + parity(d, e, a) + words[x++] + 0xca62c1d6;
            d = d << 30 | d >>> 2;

            a += (b << 5 | b >>> 27) + parity(c, d, e) + words[x++] + 0xca62c1d6;
            c = c << 30 | c >>> 2;
        }

        // Additions wrap modulo 2^32, as Java int overflow does.
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;

        //
        // reset start parameter
        //
        wordOff = 0;

        // Only input words need clearing; words 16..79 are rewritten by the next expansion.
        for (int i = 0; i < 16; i++) {
            words[i] = 0;
        }
    }
}
