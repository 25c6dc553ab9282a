package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Text measures of the body part storage.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * the length of a text as stored: its UTF-8 bytes
     *
     * @param s the text
     * @return the byte count
     * @throws UnsupportedEncodingException if UTF-8 is missing
     */
    public static int lengthOf(String s) throws UnsupportedEncodingException {
        return s.getBytes("UTF-8").length;
    }
}
