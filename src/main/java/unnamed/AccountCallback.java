package unnamed;

/**
 * Receives an account when its callback is started.
 */
public interface AccountCallback {

    /**
     * run the callback for the account
     *
     * @param account the account
     */
    void run(Account account);
}
