/*
 * Checks how BodyPartStore fails against an in-memory record store that Rms.install resets before
 * each test. The cases are an unknown storage id, a write that runs out of room, a source file
 * that cannot be read, and a quoted-printable escape that does not decode. Every part comes from
 * part(), which ties it to one shared Message, so errors reported on that message can be checked
 * afterwards. Each test asserts on the part's errorLevel, the store's offset and what readAll
 * gives back, which pins down how much content survives each failure.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules and error paths of body part storage.
 */
public class BodyPartRulesTest {

    /**
     * All parts made here belong to this one message, and failingSourceIsReportedOnTheMessage
     * reads its lastError.
     */
    private final Message message = new Message();

    @Before
    public void setUp() {
        // Sets room back to Integer.MAX_VALUE with a fresh manager, so space bounded in one test
        // does not carry into the next.
        Rms.install();
    }

    private Bodypart part(boolean raw, int transferCoding) {
        Bodypart part = new Bodypart(message);
        part.raw = raw;
        part.encoding.transferCoding = (byte) transferCoding;
        // The description is the text that follows the exception name in the message error checked
        // in failingSourceIsReportedOnTheMessage.
        part.mimeInfo.description = "part.txt";
        return part;
    }

    @Test(expected = RuntimeException.class)
    public void unknownStorageTypeThrows() {
        // The id 9 must make create throw a RuntimeException instead of returning a store.
        BodyPartStore.create(part(false, 0), (byte) 9);
    }

    @Test
    public void shortWriteKeepsTextInPartAndResetsRaw() throws Throwable {
        char[] hundred = new char[100];
        java.util.Arrays.fill(hundred, 'a');
        // With room bounded to 60, the 100-char text cannot all fit: the text part keeps the first
        // 60 chars, errorLevel becomes 1 and offset stays at 60.
        Rms.room = 60;
        Bodypart text = part(false, 0);
        BodyPartStore textStore = BodyPartStore.create(text, StorageType.RECORD_STORE.id);
        try {
            textStore.writeTextAndFlush(new String(hundred));
            fail("a short write throws");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("only partially."));
        }
        assertEquals(1, text.errorLevel);
        assertEquals(60, textStore.offset);
        assertEquals(new String(hundred, 0, 60), BodyPartStoreTest.readAll(textStore));

        // A raw part is not kept partially: the error ends in 'Bodypart deleted.', offset is 0 and
        // the store reads back empty.
        Bodypart raw = part(true, 0);
        BodyPartStore rawStore = BodyPartStore.create(raw, StorageType.RECORD_STORE.id);
        try {
            rawStore.writeTextAndFlush(new String(hundred));
            fail("a short write throws");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("Bodypart deleted."));
        }
        assertEquals(0, rawStore.offset);
        assertEquals("", BodyPartStoreTest.readAll(rawStore));
    }

    @Test
    public void failingSourceIsReportedOnTheMessage() throws Throwable {
        // The file holds only five bytes, and the assertion below expects reading it as a source
        // to end in java.io.EOFException.
        String url = "file:///" + FileSystemRegistry.listRoots().nextElement() + "broken.bin";
        FileConnection file = (FileConnection) Connector.open(url);
        if (!file.exists()) {
            file.create();
        }
        OutputStream junk = file.openOutputStream();
        junk.write(new byte[] {0, 0, 0, 9, 'x'});
        junk.close();
        file.close();
        // Builds the saved state that a FILE store's readState takes: a long of 0 followed by the
        // URL in modified UTF-8.
        ByteArrayOutputStream state = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(state);
        out.writeLong(0);
        out.writeUTF(url);
        BodyPartStore source = BodyPartStore.create(part(true, 0), StorageType.FILE.id);
        source.readState(new DataInputStream(new ByteArrayInputStream(state.toByteArray())));

        Bodypart part = part(false, 0);
        BodyPartStore target = BodyPartStore.create(part, StorageType.RECORD_STORE.id);
        // The text written first does not survive the failed append: offset returns to 0 and
        // errorLevel becomes 2.
        target.writeTextAndFlush("kept");
        target.append(source, false);
        assertEquals(2, part.errorLevel);
        assertEquals(0, target.offset);
        // The message records a '+', the exception class name and then the part's description,
        // with no separator.
        assertEquals("+java.io.EOFException" + "part.txt", message.lastError);
    }

    @Test
    public void brokenQuotedPrintableIsRefused() throws Exception {
        BodyPartStore store = BodyPartStore.create(part(false, 1), StorageType.RECORD_STORE.id);
        try {
            // '=Z1' is not two hex digits, so writeText throws CodingException before offset
            // counts anything.
            store.writeText("bad =Z1 escape");
            fail("a broken escape throws");
        } catch (CodingException e) {
            assertEquals(0, store.offset);
        }
    }
}
