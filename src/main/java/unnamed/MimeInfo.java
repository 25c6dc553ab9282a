package unnamed;

/**
 * Mime information of a body part.
 */
public final class MimeInfo {

    /**
     * the description of the part
     */
    public String description = "";
}
