package unnamed;

/**
 * One body part of a mail message.
 */
public final class Bodypart {

    /**
     * the content is kept as the bytes it came in, not as text
     */
    public boolean raw;

    /**
     * 0 stored whole, 1 stored in part, 2 content lost
     */
    public byte errorLevel;

    /**
     * the mime information of this part
     */
    public final MimeInfo mimeInfo = new MimeInfo();

    /**
     * the transfer coding and charset of this part
     */
    public final Encoding encoding = new Encoding();

    private final Message message;

    /**
     * Creates a body part of the given message
     *
     * @param message the message holding this part
     */
    public Bodypart(Message message) {
        this.message = message;
    }

    /**
     * get the message holding this part
     *
     * @return message
     */
    public Message getMessage() {
        return message;
    }
}
