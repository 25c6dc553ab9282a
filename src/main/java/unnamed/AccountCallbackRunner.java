package unnamed;

/**
 * Runs an account's callback on a thread of its own.
 */
public final class AccountCallbackRunner implements Runnable {

    private final Account account;

    /**
     * the callback to run
     */
    public AccountCallback callback;

    /**
     * Creates a runner for the given account
     *
     * @param account the account handed to the callback
     */
    public AccountCallbackRunner(Account account) {
        this.account = account;
    }

    /**
     * start the callback on its own thread
     */
    public void invoke() {
        new Thread(this).start();
    }

    public void run() {
        callback.run(account);
    }
}
