package unnamed;

/**
 * Base of the digests that take input as big-endian 32 bit words in 64 byte blocks.
 */
public abstract class BaseDigest {

    private final byte[] wordBuf = new byte[4];
    private int wordBufOff;
    private long byteCount;

    /**
     * add one byte
     *
     * @param in the byte
     */
    public void update(byte in) {
        wordBuf[wordBufOff++] = in;
        if (wordBufOff == wordBuf.length) {
            processWord(wordBuf, 0);
            wordBufOff = 0;
        }
        byteCount++;
    }

    /**
     * add len bytes of in from inOff
     *
     * @param in the bytes
     * @param inOff where to start
     * @param len how many
     */
    public void update(byte[] in, int inOff, int len) {
        int end = inOff + len;
        while (inOff < end) {
            update(in[inOff++]);
        }
    }

    /**
     * pad the input: 0x80, zeros up to the length words, then the bit length
     */
    public void finish() {
        long bitLength = byteCount << 3;
        update((byte) 0x80);
        while (wordBufOff != 0) {
            update((byte) 0);
        }
        processLength(bitLength);
        processBlock();
    }

    /**
     * drop the input taken so far
     */
    public void reset() {
        byteCount = 0;
        wordBufOff = 0;
        for (int i = 0; i < wordBuf.length; i++) {
            wordBuf[i] = 0;
        }
    }

    public abstract void processWord(byte[] in, int inOff);

    public abstract void processLength(long bitLength);

    public abstract void processBlock();
}
