package unnamed;

/**
 * Rules for keeping body part content.
 */
public final class BodypartPolicy {

    private BodypartPolicy() {
    }

    /**
     * may the part be kept when only some of its content was stored?
     *
     * @param part the body part
     * @return true for a text part, false for a raw one
     */
    public static boolean allowsPartialContent(Bodypart part) {
        return !part.raw;
    }
}
