package unnamed;

/**
 * Content that can't be encoded or decoded.
 */
public class CodingException extends Exception {

    public CodingException(String message) {
        super(message);
    }
}
