package unnamed;

/**
 * A mail message, which keeps what went wrong with its parts.
 */
public final class Message {

    /**
     * the last error reported, or null
     */
    public String lastError;

    /**
     * keep an error report for the message's user
     *
     * @param error the report
     */
    public void reportError(String error) {
        lastError = error;
    }
}
