package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Body part storage representation with transparent error handling.
 */
public abstract class BodyPartStore {
    /**
     * holds the owner of this bodypart store;
     */
    public Bodypart owner;

    /**
     * Built during field initialisation, before the constructor body sets owner. StreamBuffers and
     * its sinks only keep the reference, so they must not read owner while being constructed.
     */
    private final StreamBuffers writer = new StreamBuffers(
            this);


    /**
     * Advances by the bytes actually written (see recordWritten). reset and a failed append set it
     * back to 0.
     */
    public long offset = 0; // total offset

    /**
     * Creates a new store for the given bodypart
     *
     * @param owner the bodypart to write to
     */
    public BodyPartStore(Bodypart owner) {
        this.owner = owner;
    }

    /**
     * Creates a new store for the given bodypart starting at the given offset.
     */
    public BodyPartStore(Bodypart owner, long offset) {
        this.owner = owner;
        this.offset = offset;
    }

    /**
     * do we have space?
     *
     * @return true if there is space
     */
    public abstract boolean hasRoom();

    /**
     * flush everything!
     */
    public abstract void flush();


    private void flushIfNeeded() {
        if (!hasRoom()) {
            flush();
        }

    }

    /**
     * create a body part store
     *
     * @param owner the bodypart
     * @param type the storage type
     *
     * @return BodyPartStore
     */
    public static BodyPartStore create(Bodypart owner,
                                       byte type) {
        // Only the record store and file ids are supported; any other id throws RuntimeException.
        if (type == StorageType.RECORD_STORE.id) {
            return new RecordStoreBodyPartStore(owner);
        }
        if (type == StorageType.FILE.id) {
            return new FileBodyPartStore(
                    owner);
        } else {
            throw new RuntimeException("not implemented storage type");
        }

    }

    /**
     * get the storage type
     *
     * @return storage type
     */

    public abstract StorageType getStorageType();

    /**
     * open a child bodypart of storage
     *
     * @param part owner
     * @param dir in/out
     * @return bodypart store
     */
    public abstract BodyPartStore openChild(
            Bodypart part, AttachmentDirection dir);

    /**
     * can this bodypart be transfered?
     *
     * @param part bodypart to be checked
     * @param dir direction of transfer
     * @return true if it can be transfered
     */
    public final boolean canTransfer(Bodypart part, AttachmentDirection dir) {
        // An import is allowed only from a bodypart of the same message; exports always pass.
        if (dir == AttachmentDirection.IMPORT) {
            if (part.getMessage() != this.owner.getMessage()) {
                return false;

            }
        }
        return true;
    }

    /**
     * read the state for this storage
     *
     * @param s the data streamm
     * @throws Exception on a read error
     */
    public void readState(DataInputStream s) throws Exception {
        offset = s.readLong();
    }

    /**
     * write the state of the bodypart
     *
     * @param s data stream
     * @throws Exception in event of a problem where writing
     */
    public void writeState(DataOutputStream s) throws Exception {
        s.writeLong(offset);
    }

    /**
     * reset the bodypart
     */
    public final void reset() {
        // Buffered data is discarded, not flushed. A non-raw owner is marked with errorLevel 2.
        offset = 0;
        writer.resetBuffers();
        if (!owner.raw) {
            owner.errorLevel = 2;
        }
        clearState();

    }

    /**
     * clear out the bodypart storage
     */
    public abstract void clearState();


    /**
     * Append specified body part store content to this body part store.
     *
     * @param bs
     *            body part store object which content should be appended to this
     *            body part store object
     * @param headerDelimiter
     *            a boolean flag to indicate whether there should be a new line
     *            character added to separate body part store content
     */
    public final void append(BodyPartStore bs, boolean headerDelimiter) {

        try {

            // When isTextMode is true the source is copied as bytes; when false it is copied as
            // strings. Both branches copy one chunk before testing isEnd, so an empty source still
            // gets one read.
            if (!bs.isTextMode()) {
                do {
                    String text = bs.readString();
                    appendString(text, headerDelimiter);
                } while (!bs.isEnd());
            } else {
                byte[] bytes = bs.readBytes();
                appendBytes(bytes, headerDelimiter);
                while (!bs.isEnd()) {
                    bytes = bs.readBytes();
                    appendBytes(bytes, headerDelimiter);
                }
            }
        } catch (Throwable e) {
            // Errors are not rethrown. The owner gets errorLevel 2, offset goes back to 0, and the
            // report is "+" followed by the error text and the part description.
            owner.errorLevel = 2;
            offset = 0;
            owner.getMessage().reportError(
                    new StringBuffer().append("+").append(
                            e.getMessage()).append(
                            owner.mimeInfo.description).toString());
        }
    }



    /**
     * Returns a followed by b when c is true, otherwise a alone.
     */
    public static String concatIf(String a, String b, boolean c) {
        if (c) {
            return (new StringBuffer().append(a).append(b)).toString();
        }
        else {
            return a;
        }
    }

    /**
     * Encode specified string with the owner's transfer coding and charset
     *
     * @param s
     *            string to be encoded
     * @return encoded string
     */
    private String convert(String s) throws CodingException {
        // Transfer coding 1 is quoted-printable and 2 is base64. Coding 4, or any nonzero charset,
        // gets only charset conversion. Otherwise the string is returned as is.
        if (owner.encoding.transferCoding == 1) {
            return ContentCoder.encodeQuotedPrintable(s, owner.encoding.charset);
        } else if (owner.encoding.transferCoding == 2) {
            return ContentCoder.encodeBase64(
                    s, owner.encoding.charset);
        } else if (owner.encoding.transferCoding != 4
                && owner.encoding.charset == 0) {
            // no change
            return s;
        } else {
            return ContentCoder.encodeCharset(
                    s, owner.encoding.charset);
        }
    }

    /**
     * Append specified string object to the end of the current value held by
     * this store.
     *
     * @param s
     *            string which should be appended
     * @throws Exception
     */
    public final void writeText(String s) throws Exception {
        writer.writeString(s);
    }

    /**
     * Append specified string object to the end of the current value held by
     * this store and flush the buffers.
     *
     * @param s
     *            string which should be appended
     * @throws Exception
     */
    public final void writeTextAndFlush(String s) throws Exception {
        writeText(s);
        flushBuffers();
    }

    /**
     * flush the buffers
     *
     * @throws Exception if flushing fails
     */
    public final void flushBuffers() throws Exception {
        writer.flushBuffers();
    }

    /**
     * is the content handled as bytes?
     *
     * @return true if the content is handled as bytes
     */
    public final boolean isTextMode() {
        // True means content is handled as bytes: raw parts, or quoted-printable with charset 0.
        if (owner.raw) {
            return true;
        } else if (owner.encoding.transferCoding == 1
                && owner.encoding.charset == 0) {
            return true;
        }

        return false;
    }

    public abstract long writeChunk(String text, boolean lineDelimiter)
            throws Exception;

    private void appendString(String s, boolean lineDelimiter) throws Exception {
        flushIfNeeded();
        long writtenLength = 0;
        try {
            // recordWritten runs even when writeChunk throws, and then it sees 0 bytes written. If
            // recordWritten also throws, its exception replaces the original one.
            writtenLength = writeChunk(s, lineDelimiter);
        }
        finally {
            recordWritten(writtenLength, TextUtil.lengthOf(s));
        }

    }

    private void appendBytes(byte[] data, boolean lineDelimiter) throws Exception {
        flushIfNeeded();
        // Unlike appendString, a throwing writeChunk here leaves offset and errorLevel untouched.
        long writtenLength = writeChunk(data, lineDelimiter);
        recordWritten(writtenLength, data.length);

    }

    public abstract long writeChunk(byte[] data, boolean lineDelimiter)
            throws Exception;

    public abstract String readStringRaw() throws Throwable;

    /**
     * Return the content of body part store as a string
     *
     * @return string which represents body part store value
     * @throws Throwable
     */
    public final String readString() throws Throwable {
        if (!isTextMode()) {
            return readStringRaw();
        }
        else {
            return readBytesAsString();
        }
    }

    /**
     * A CodingException is printed and yields an empty string instead of failing.
     */
    private String readBytesAsString() {
        byte[] payloadBytes;
        try {
            payloadBytes = readBytes();
        }
        catch (CodingException ex) {
            ex.printStackTrace();
            payloadBytes = new byte[0];
        }
        return bytesToString(payloadBytes);
    }

    /**
     * One char per byte, so the result's length equals the byte count. No charset decoding is
     * applied.
     */
    private static String bytesToString(byte[] bytes) {
        StringBuffer toRet = new StringBuffer(bytes.length);
        toRet.setLength(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            toRet.setCharAt(i, (char) (bytes[i] & 0xff));
        }
        return toRet.toString();
    }

    /**
     * Write the body part store content to the given output stream.
     *
     * @param wos the stream to write to
     */

    public final void writeTo(DataOutputStream wos)
            throws Throwable {

        // Writes at least one chunk even if the store is already at its end. String chunks are
        // written as UTF-8.
        do {
            if (this.isTextMode()) {
                wos.write(readBytes());
            }
            else {
                wos.write(readString().getBytes("utf-8"));
            }

        }
        while (!this.isEnd());
        wos.flush();
    }

    /**
     * Read a blob from an object input stream and return it as a string
     *
     * @param reader the stream to read from
     * @param req the read request
     * @param isStringMode is this in string mode?
     * @return String read from the stream
     */
    public abstract String readWith(BlobReader reader,
                                    ReadRequest req,
                                    boolean isStringMode) throws Throwable;

    /**
     * is it the end
     *
     * @return true in the event of the end of the store being reached
     */

    public abstract boolean isEnd();


    /**
     * Return this body part store content as byte array
     *
     * @return byte[] array representing body part store content
     */
    public abstract byte[] readBytes()
            throws CodingException;

    /**
     * A full write sets errorLevel 0 and advances offset. On a short write, if the policy forbids
     * partial content the store is reset and an exception thrown. Otherwise errorLevel becomes 1,
     * offset advances by what was written, and an exception is still thrown. For example, 100
     * bytes sent with 60 written gives offset +60 and errorLevel 1.
     */
    private void recordWritten(long validBytes, long originalBytes) throws Exception {
        if (validBytes == (originalBytes)) {
            owner.errorLevel = 0;
            offset += validBytes;
        } else if (!BodypartPolicy.allowsPartialContent(owner)) {
            reset();
            throw new Exception("It was not possible to save whole content of bodypart. Bodypart deleted.");
        } else { // partial content may be kept
            owner.errorLevel = 1;
            offset += validBytes;
            throw new Exception("It was not possible to save whole content of bodypart. Bodypart saved only partially.");
        }
    }

    /**
     * These static bridges let StreamBuffers and the sinks reach private members of the store.
     */
    public static void flushIfNeeded(BodyPartStore store) {
        store.flushIfNeeded();
    }

    public static String convertTo(BodyPartStore store, String s) throws CodingException {
        return store.convert(s);
    }

    public static Bodypart getOwner(BodyPartStore store) {
        return store.owner;
    }

    public static void appendStringTo(BodyPartStore store, String s, boolean lineDelimiter)
            throws Exception {
        store.appendString(s, lineDelimiter);
    }

    public static void appendBytesTo(BodyPartStore store, byte[] data, boolean lineDelimiter)
            throws Exception {
        store.appendBytes(data, lineDelimiter);
    }

}
