/*
 * Keeps a body part's content in a JSR-75 file named from the first file system root, the time and
 * a per-class counter. Chunks are appended as a four-byte big-endian length followed by their
 * bytes, and are read back in order by skipping readPos bytes from the start of the file. file()
 * opens the connection only when it is first needed, and flush() closes it. readState points the
 * store at the restored url and reads it again from the start, while clearState deletes the file
 * and rewinds reading.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Body part store in a JSR-75 file, each chunk written as its length and its bytes.
 */
public final class FileBodyPartStore extends BodyPartStore {

    private static final byte[] LINE_BREAK = {'\r', '\n'};

    /**
     * Counted across all instances and added to the name, so stores created in the same
     * millisecond get different files.
     */
    private static int created;

    private String url = "file:///" + FileSystemRegistry.listRoots().nextElement()
            + "bp" + System.currentTimeMillis() + "." + created++ + ".bin";
    private FileConnection file;

    /**
     * where the next chunk to read starts in the file
     */
    private int readPos;

    /**
     * Creates a store for the given bodypart
     *
     * @param owner the bodypart
     */
    public FileBodyPartStore(Bodypart owner) {
        super(owner);
    }

    private FileConnection file() throws IOException {
        if (file == null) {
            file = (FileConnection) Connector.open(url);
        }
        return file;
    }

    public boolean hasRoom() {
        // Until a connection is open it reports room; after that it asks for a full chunk of free
        // space.
        return file == null || file.availableSize() >= StringChunkBuffer.CHUNK_SIZE;
    }

    /**
     * closes the file connection
     */
    public void flush() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            file = null;
        }
    }

    public StorageType getStorageType() {
        return StorageType.FILE;
    }

    public BodyPartStore openChild(Bodypart part, AttachmentDirection dir) {
        return new FileBodyPartStore(part);
    }

    public void clearState() {
        readPos = 0;
        try {
            // file() opens the url if no connection is open, so clearing a store that never wrote
            // still opens a connection before flush closes it.
            if (file().exists()) {
                file().delete();
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        flush();
    }

    public long writeChunk(String text, boolean lineDelimiter) throws Exception {
        return writeChunk(text.getBytes("UTF-8"), lineDelimiter);
    }

    /**
     * Stores as much of the chunk as the file system has room for, and the line break when asked.
     */
    public long writeChunk(byte[] data, boolean lineDelimiter) throws Exception {
        FileConnection fc = file();
        if (!fc.exists()) {
            fc.create();
        }
        byte[] tail = lineDelimiter ? LINE_BREAK : new byte[0];
        // The 4 covers the length word. With 1000 bytes free and a line break asked, n =
        // min(data.length, 994), so a 1024 byte chunk keeps 994 bytes; with under 6 bytes free n
        // is 0 and only the length and the break are written.
        int n = (int) Math.max(0, Math.min(data.length, fc.availableSize() - 4 - tail.length));
        // Opening the output at the current file size appends after the earlier chunks.
        DataOutputStream out = new DataOutputStream(fc.openOutputStream(fc.fileSize()));
        try {
            // The length word counts the break too, so readBytes returns the break as part of the
            // chunk.
            out.writeInt(n + tail.length);
            out.write(data, 0, n);
            out.write(tail);
        } finally {
            out.close();
        }
        // Returns the data bytes kept, without the break, so the caller can tell how much of the
        // chunk was cut.
        return n;
    }

    public String readStringRaw() throws Throwable {
        return new String(readBytes(), "UTF-8");
    }

    public byte[] readBytes() throws CodingException {
        try {
            if (isEnd()) {
                return new byte[0];
            }
            DataInputStream in = file().openDataInputStream();
            try {
                // Each read opens a new stream and skips to readPos, so reading works by position
                // and holds no open input between calls.
                in.skipBytes(readPos);
                byte[] chunk = new byte[in.readInt()];
                in.readFully(chunk);
                // Advances past the four-byte length word and the chunk.
                readPos += 4 + chunk.length;
                return chunk;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new CodingException(e.toString());
        }
    }

    public boolean isEnd() {
        try {
            // A missing file or a failed connection counts as the end.
            return !file().exists() || readPos >= file().fileSize();
        } catch (IOException e) {
            return true;
        }
    }

    public String readWith(BlobReader reader, ReadRequest req, boolean isStringMode)
            throws Throwable {
        return reader.readString(req, isStringMode);
    }

    public void writeState(DataOutputStream s) throws Exception {
        super.writeState(s);
        s.writeUTF(url);
    }

    public void readState(DataInputStream s) throws Exception {
        super.readState(s);
        // Closes the connection to the old url before the restored url replaces it.
        flush();
        url = s.readUTF();
        readPos = 0;
    }
}
