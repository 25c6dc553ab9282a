package unnamed;

/**
 * Whether an attachment comes into a message or goes out of it.
 */
public final class AttachmentDirection {

    public static final AttachmentDirection IMPORT = new AttachmentDirection();

    public static final AttachmentDirection EXPORT = new AttachmentDirection();

    private AttachmentDirection() {
    }
}
