/*
 * Keeps a body part's content in a MIDP record store named from the time and a per-class counter,
 * one record per written chunk. Chunks are read back in record id order starting at 1. records()
 * opens the store, creating it if absent, only when it is first needed, and flush() closes it.
 * readState switches to the restored name and rewinds reading, while clearState closes and deletes
 * the whole record store.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Body part store in a MIDP record store, a record a chunk.
 */
public final class RecordStoreBodyPartStore extends BodyPartStore {

    private static final byte[] LINE_BREAK = {'\r', '\n'};

    private static int created;

    /**
     * The counter is shared by all instances, so stores created in the same millisecond get
     * different names.
     */
    private String name = "bp" + System.currentTimeMillis() + "." + created++;
    private RecordStore records;

    /**
     * id of the next record to read; ids start at 1 and no single record is deleted
     */
    private int nextRead = 1;

    /**
     * Creates a store for the given bodypart
     *
     * @param owner the bodypart
     */
    public RecordStoreBodyPartStore(Bodypart owner) {
        super(owner);
    }

    private RecordStore records() throws RecordStoreException {
        if (records == null) {
            records = RecordStore.openRecordStore(name, true);
        }
        return records;
    }

    public boolean hasRoom() {
        try {
            // Until the store is open it reports room; after that it asks for a full chunk of free
            // space.
            return records == null || records.getSizeAvailable() >= StringChunkBuffer.CHUNK_SIZE;
        } catch (RecordStoreException e) {
            return false;
        }
    }

    /**
     * closes the record store, which commits it
     */
    public void flush() {
        if (records != null) {
            try {
                records.closeRecordStore();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            records = null;
        }
    }

    public StorageType getStorageType() {
        return StorageType.RECORD_STORE;
    }

    public BodyPartStore openChild(Bodypart part, AttachmentDirection dir) {
        return new RecordStoreBodyPartStore(part);
    }

    public void clearState() {
        // A record store must be closed before deleteRecordStore can remove it, so the store is
        // flushed first.
        flush();
        nextRead = 1;
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreNotFoundException e) {
            // nothing was stored yet
        } catch (RecordStoreException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public long writeChunk(String text, boolean lineDelimiter) throws Exception {
        return writeChunk(text.getBytes("UTF-8"), lineDelimiter);
    }

    /**
     * Stores as much of the chunk as the record store has room for, and the line break when asked.
     */
    public long writeChunk(byte[] data, boolean lineDelimiter) throws Exception {
        RecordStore rs = records();
        byte[] tail = lineDelimiter ? LINE_BREAK : new byte[0];
        // With 500 bytes available and a line break asked, n = min(data.length, 498), so a 1024
        // byte chunk keeps 498 bytes and the record holds those plus the two break bytes.
        int n = Math.max(0, Math.min(data.length, rs.getSizeAvailable() - tail.length));
        byte[] record = new byte[n + tail.length];
        System.arraycopy(data, 0, record, 0, n);
        System.arraycopy(tail, 0, record, n, tail.length);
        // Records added to a new store get ids 1, 2, 3 in turn, which is the sequence nextRead
        // walks.
        rs.addRecord(record, 0, record.length);
        // Returns the data bytes kept, without the break, so the caller can tell how much of the
        // chunk was cut.
        return n;
    }

    public String readStringRaw() throws Throwable {
        return new String(readBytes(), "UTF-8");
    }

    public byte[] readBytes() throws CodingException {
        try {
            byte[] record = null;
            // getNextRecordID is one past the last id added, so any id below it can be read; once
            // nextRead reaches it, an empty array comes back.
            if (nextRead < records().getNextRecordID()) {
                record = records().getRecord(nextRead++);
            }
            // getRecord gives null for a record with no data, such as a zero-length chunk without
            // a break, and that becomes an empty array.
            return record == null ? new byte[0] : record;
        } catch (RecordStoreException e) {
            throw new CodingException(e.toString());
        }
    }

    public boolean isEnd() {
        try {
            // records() creates the store if it is missing, so a fresh store is at its end at
            // once.
            return nextRead >= records().getNextRecordID();
        } catch (RecordStoreException e) {
            return true;
        }
    }

    public String readWith(BlobReader reader, ReadRequest req, boolean isStringMode)
            throws Throwable {
        return reader.readString(req, isStringMode);
    }

    public void writeState(DataOutputStream s) throws Exception {
        super.writeState(s);
        s.writeUTF(name);
    }

    public void readState(DataInputStream s) throws Exception {
        super.readState(s);
        flush();
        name = s.readUTF();
        // Reading of the restored store starts again from its first record.
        nextRead = 1;
    }
}
