package unnamed;

/**
 * The store that holds the mail of an account.
 */
public interface MailStore {
}
