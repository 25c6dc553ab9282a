package unnamed;

/**
 * Where a body part's content is stored.
 */
public final class StorageType {

    /**
     * MIDP record store
     */
    public static final StorageType RECORD_STORE = new StorageType((byte) 1);

    /**
     * JSR-75 file
     */
    public static final StorageType FILE = new StorageType((byte) 2);

    /**
     * the id given to BodyPartStore.create
     */
    public final byte id;

    private StorageType(byte id) {
        this.id = id;
    }
}
