/*
 * Every test here runs twice under JUnit's Parameterized runner, once for the record store and
 * once for files, so both storage types must give the same results. part() makes parts on one
 * shared Message, and stored() creates a store of the current type and fills it with
 * writeTextAndFlush. readAll() joins readString results until isEnd, and reopened() saves a store
 * with writeState and loads that state into a new store. Rms.install gives each test an unbounded
 * in-memory record store, and tearDown turns Config.lineDelimiter back off because one test
 * switches it on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The body part storage jobs, in the record store and in files.
 */
@RunWith(Parameterized.class)
public class BodyPartStoreTest {

    /**
     * '{0}' names each run after the first parameter, the readable storage name, which the
     * constructor does not otherwise use.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> storages() {
        return Arrays.asList(new Object[][] {
            {"record store", StorageType.RECORD_STORE}, {"file", StorageType.FILE}});
    }

    private final StorageType type;
    private final Message message = new Message();

    public BodyPartStoreTest(String name, StorageType type) {
        this.type = type;
    }

    @Before
    public void setUp() {
        Rms.install();
    }

    @After
    public void tearDown() {
        Config.lineDelimiter = false;
    }

    private Bodypart part(boolean raw, int transferCoding, int charset) {
        Bodypart part = new Bodypart(message);
        part.raw = raw;
        part.encoding.transferCoding = (byte) transferCoding;
        part.encoding.charset = (byte) charset;
        part.mimeInfo.description = "part.txt";
        return part;
    }

    private BodyPartStore stored(Bodypart part, String text) throws Exception {
        BodyPartStore store = BodyPartStore.create(part, type.id);
        store.writeTextAndFlush(text);
        return store;
    }

    /**
     * The do-while calls readString at least once, so an empty store yields the empty string the
     * reset tests expect; it is package-private so BodyPartRulesTest can reuse it.
     */
    static String readAll(BodyPartStore store) throws Throwable {
        StringBuffer all = new StringBuffer();
        do {
            all.append(store.readString());
        } while (!store.isEnd());
        return all.toString();
    }

    @Test
    public void eachCodingComesBackAsStored() throws Throwable {
        // A raw part comes back byte for byte, trailing CRLF included.
        assertEquals("raw bytes\r\n", readAll(stored(part(true, 0, 0), "raw bytes\r\n")));
        // quoted-printable with charset 0 is kept decoded; bytes 0x80..0xFF read as U+0080..U+00FF
        BodyPartStore qp = stored(part(false, 1, 0), "caf=E9 =\r\nau lait");
        // The soft line break '=\r\n' disappears and '=E9' becomes one char, so 'café au lait' is
        // 12 chars, and offset counts those decoded chars.
        assertEquals("caf\u00e9 au lait", readAll(qp));
        assertEquals(12, qp.offset);
        // Coding 2 keeps the text base64-encoded: the 11 bytes of 'hello world' become 16
        // characters ending in one '=' pad.
        assertEquals("aGVsbG8gd29ybGQ=", readAll(stored(part(false, 2, 0), "hello world")));
        // Charset 1 stores UTF-8, and reading back gives each byte as one char, so é reads as
        // U+00C3 U+00A9.
        assertEquals("d\u00c3\u00a9j\u00c3\u00a0", readAll(stored(part(false, 0, 1), "d\u00e9j\u00e0")));
        // With lineDelimiter on, the write adds a CRLF after the text; tearDown switches it off
        // again.
        Config.lineDelimiter = true;
        assertEquals("line\r\n", readAll(stored(part(false, 0, 0), "line")));
    }

    @Test
    public void longTextIsStoredInChunksAndComesBackWhole() throws Throwable {
        StringBuffer text = new StringBuffer();
        while (text.length() < 3 * StringChunkBuffer.CHUNK_SIZE) {
            text.append("line ").append(text.length()).append('\n');
        }
        Bodypart part = part(false, 0, 0);
        BodyPartStore store = stored(part, text.toString());
        assertEquals(0, part.errorLevel);
        // offset counts every char written, and errorLevel stays 0 when nothing fails.
        assertEquals(text.length(), store.offset);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo emits the stored text as UTF-8 bytes, which match the input because the text is
        // ASCII.
        store.writeTo(new DataOutputStream(out));
        assertEquals(text.toString(), new String(out.toByteArray(), "UTF-8"));

        BodyPartStore again = reopened(store, part);
        assertFalse(again.isEnd());
        // A single readString on the reopened store does not reach the end, so reads come one
        // chunk at a time.
        again.readString();
        assertFalse("more than one chunk", again.isEnd());
        // A raw part holding the same long text must survive saving and reopening as well.
        Bodypart raw = part(true, 0, 0);
        BodyPartStore rawStore = stored(raw, text.toString());
        out.reset();
        reopened(rawStore, raw).writeTo(new DataOutputStream(out));
        assertEquals(text.toString(), new String(out.toByteArray(), "UTF-8"));
    }

    private BodyPartStore reopened(BodyPartStore store, Bodypart part) throws Exception {
        ByteArrayOutputStream state = new ByteArrayOutputStream();
        // Only the saved state passes to the new store, and the content is found again through
        // that state.
        store.writeState(new DataOutputStream(state));
        BodyPartStore again = BodyPartStore.create(part, type.id);
        again.readState(new DataInputStream(new ByteArrayInputStream(state.toByteArray())));
        return again;
    }

    @Test
    public void stateSavedIsReadAgainAndResetDropsContent() throws Throwable {
        Bodypart part = part(false, 0, 0);
        BodyPartStore store = stored(part, "kept text");
        BodyPartStore again = reopened(store, part);
        // The reopened store gets offset back from the state: 9 is the length of 'kept text'.
        assertEquals(9, again.offset);
        assertEquals("kept text", readAll(again));

        // reset empties the store, sets offset to 0 and raises the part's errorLevel to 2, and a
        // reopen after it reads nothing.
        store.reset();
        assertEquals(0, store.offset);
        assertEquals(2, part.errorLevel);
        assertEquals("", readAll(reopened(store, part)));
    }

    @Test
    public void appendCopiesAnotherStore() throws Throwable {
        BodyPartStore target = stored(part(false, 0, 0), "head;");
        // Appends a plain part and then a raw part after 'head;', so offset becomes 5 + 4 + 3 = 12
        // and the message records no error.
        target.append(stored(part(false, 0, 0), "body"), false);
        Bodypart raw = part(true, 0, 0);
        target.append(stored(raw, "raw"), false);
        assertEquals("head;bodyraw", readAll(target));
        assertEquals(12, target.offset);
        assertEquals(null, message.lastError);
    }

    @Test
    public void attachmentsStayInTheirStorage() throws Exception {
        BodyPartStore store = stored(part(false, 0, 0), "x");
        Bodypart sibling = part(false, 0, 0);
        // The sibling shares this test's message, while the foreign part has a message of its own.
        Bodypart foreign = new Bodypart(new Message());
        // Import is allowed only from a part of the same message, but export is allowed to a part
        // of another message.
        assertTrue(store.canTransfer(sibling, AttachmentDirection.IMPORT));
        assertFalse(store.canTransfer(foreign, AttachmentDirection.IMPORT));
        assertTrue(store.canTransfer(foreign, AttachmentDirection.EXPORT));

        // openChild returns a store of the same storage type, owned by the part it was given.
        BodyPartStore child = store.openChild(sibling, AttachmentDirection.IMPORT);
        assertSame(type, child.getStorageType());
        assertSame(sibling, child.owner);
    }

    @Test
    public void readWithReturnsTheRequestedBlob() throws Throwable {
        BodyPartStore store = BodyPartStore.create(part(false, 0, 0), type.id);
        BlobReader reader = new BlobReader(new ByteArrayInputStream(
                new byte[] {'d', (byte) 0xC3, (byte) 0xA9, 'j', (byte) 0xE0, 'z'}));
        // With the flag true, 4 bytes decode to the 3 chars 'déj'; with false, the next single
        // byte 0xE0 reads as U+00E0.
        assertEquals("d\u00e9j", store.readWith(reader, new ReadRequest(4), true));
        assertEquals("\u00e0", store.readWith(reader, new ReadRequest(1), false));
    }
}
