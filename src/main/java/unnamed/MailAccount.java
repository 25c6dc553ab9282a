package unnamed;

/**
 * Class hold data of a single Mail Account
 */

public final class MailAccount implements Account {

    /**
     * Status 1 means active and 0 means inactive. Any other value is neither, and then canSend and
     * canReceive both return false.
     */
    private int accountId;
    private String label;
    private byte status;

    /**
     * This flag is separate from status. canSend and canReceive never read it.
     */
    public boolean enabled;

    private String host; //domain name of mailserver or ip address
    private short port; //number of port

    private boolean ssl;

    /*
     * Field indicating mode of synchronization
     */
    private byte syncMode = 0;
    private String user;
    /**
     * These defaults apply to both constructors. The full constructor does not set inboxFolder or
     * accountId, so they stay "INBOX" and 0.
     */
    private String inboxFolder = "INBOX";

    /**
     * parseAccountString does not read drafts, so a parsed account keeps the empty string.
     */
    private String drafts = "";

    private MailStore store;
    private AccountCallbackRunner callbackHolder;

    public boolean sendEnabled = true;

    public boolean receiveEnabled = true;

    private String sentFolder = "sent";

    private String trashFolder = "trash";

    /**
     * Leaves every field at its declared default; parseAccountString fills in the rest.
     */
    public MailAccount() {

    }


    /**
     * Creates instance of mail account with given initial values
     *
     * @param _status Status of a mail account
     * @param _label Label of a mail account
     * @param _enabled Indicates whether the account is enabled
     * @param _host Address of a server
     * @param _port Port for connection
     * @param _user User name
     * @param _drafts Drafts
     * @param _ssl Indicates if ssl connection is in use
     * @param _syncMode Mode of synchronization
     * @param _sendEnabled Indicates if sending mails is enabled
     * @param _receiveEnabled Indicates if receiving mails is enabled
     * @param _sentFolder Name of sent folder
     * @param _trashFolder Name of trash folder
     */
    public MailAccount(byte _status, String _label, boolean _enabled, String _host, short _port, String _user, String _drafts, boolean _ssl, byte _syncMode, boolean _sendEnabled, boolean _receiveEnabled, String _sentFolder, String _trashFolder) {
        status = _status;
        label = _label;
        enabled = _enabled;
        host = _host;
        port = _port;
        user = _user;
        drafts = _drafts;
        ssl = _ssl;
        syncMode = _syncMode;
        sendEnabled = _sendEnabled;
        receiveEnabled = _receiveEnabled;
        sentFolder = _sentFolder;
        trashFolder = _trashFolder;
    }

    /**
     * Drops everything up to and including the first space, so "port 993\n" becomes "993\n". With
     * no space, indexOf gives -1 and the whole string comes back unchanged.
     */
    private static String stripPrefix(String input) {
        int spaceIdx = input.indexOf(' ');
        return input.substring(spaceIdx + 1);
    }



    /**
     * Parsing a String to a structured data. Each line holds a key followed by a space
     * and the value; the first line names the handling class, which must be "Primary".
     *
     * @param accountString string that will be parsed
     *
     * @return the parsed account, or null if the handling class is not "Primary"
     */
    public static Account parseAccountString(String accountString) {
        // The first line, after its key, must hold the class name. It is compared ignoring case,
        // so "primary" also passes.
        String fromClassName = stripPrefix(accountString);

        // Every value must end in '\n'. Without one, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException, so a truncated string fails with an exception instead
        // of returning null.
        if (!"Primary".equalsIgnoreCase(fromClassName.substring(0, fromClassName.indexOf('\n')))) {
            System.out.println("MailAccountPrimary:parseAccountString - invalid handling class");
            return null;
        }

        // Each step skips the '\n' plus one more character, then strips the next key. The order is
        // fixed: enabled, label, status, ssl, syncMode, host, port, user, inboxFolder,
        // sendEnabled, sentFolder, receiveEnabled, trashFolder. Each local holds the rest of the
        // input from the value it is named after, and only its first line is used.
        String afterClassName = fromClassName.substring(fromClassName.indexOf('\n') + 2);

        MailAccount curAccount = new MailAccount();

        String fromEnabled = stripPrefix(afterClassName);
        // Flags are true only for exactly "1"; "true", "yes" or " 1" all give false.
        curAccount.enabled = "1".equals(fromEnabled.substring(0, fromEnabled.indexOf('\n')));
        String fromLabel = stripPrefix(fromEnabled.substring(fromEnabled.indexOf('\n') + 2));
        curAccount.label = fromLabel.substring(0, fromLabel.indexOf('\n'));
        String fromStatus = stripPrefix(fromLabel.substring(fromLabel.indexOf('\n') + 2));
        // Byte.parseByte throws NumberFormatException for text that is not a number or for values
        // outside -128..127. The same rule holds for syncMode.
        curAccount.status = Byte.parseByte(fromStatus.substring(0, fromStatus.indexOf('\n')));
        String fromSsl = stripPrefix(fromStatus.substring(fromStatus.indexOf('\n') + 2));
        curAccount.ssl = "1".equals(fromSsl.substring(0, fromSsl.indexOf('\n')));
        String fromSyncMode = stripPrefix(fromSsl.substring(fromSsl.indexOf('\n') + 2));
        curAccount.syncMode = Byte.parseByte(fromSyncMode.substring(0, fromSyncMode.indexOf('\n')));
        String fromHost = stripPrefix(fromSyncMode.substring(fromSyncMode.indexOf('\n') + 2));
        curAccount.host = fromHost.substring(0, fromHost.indexOf('\n'));

        String fromPort = stripPrefix(fromHost.substring(fromHost.indexOf('\n') + 2));
        // Short.parseShort accepts only -32768..32767, so a port such as 40000 throws
        // NumberFormatException.
        curAccount.port = Short.parseShort(fromPort.substring(0, fromPort.indexOf('\n')));
        String fromUser = stripPrefix(fromPort.substring(fromPort.indexOf('\n') + 2));
        curAccount.user = fromUser.substring(0, fromUser.indexOf('\n'));
        String fromInboxFolder = stripPrefix(fromUser.substring(fromUser.indexOf('\n') + 2));
        curAccount.inboxFolder = fromInboxFolder.substring(0, fromInboxFolder.indexOf('\n'));
        String fromSendEnabled = stripPrefix(fromInboxFolder.substring(fromInboxFolder.indexOf('\n') + 2));
        curAccount.sendEnabled = "1".equals(fromSendEnabled.substring(0, fromSendEnabled.indexOf('\n')));
        String fromSentFolder = stripPrefix(fromSendEnabled.substring(fromSendEnabled.indexOf('\n') + 2));
        curAccount.sentFolder = fromSentFolder.substring(0, fromSentFolder.indexOf('\n'));


        String rest = stripPrefix(fromSentFolder.substring(fromSentFolder.indexOf('\n') + 2));
        curAccount.receiveEnabled = "1".equals(rest.substring(0, rest.indexOf('\n')));

        rest = stripPrefix(rest.substring(rest.indexOf('\n') + 2));
        curAccount.trashFolder = rest.substring(0, rest.indexOf('\n'));

        rest = rest.substring(rest.indexOf('\n') + 1);
        return curAccount;
    }

    /**
     * is the account active?
     *
     * @return true if active
     */

    public final boolean isActive() {
        // Only status 1 counts as active.
        return status == 1;
    }

    /**
     * is the account inactive?
     *
     * @return true if inactive
     */
    public final boolean isInactive() {
        return status == 0;
    }

    /**
     * set a callback for this mail account
     *
     * @param callback the callback to notify
     */
    public final void setCallback(AccountCallback callback) {
        // Each call builds a new runner and drops the previous one.
        final AccountCallbackRunner holder = new AccountCallbackRunner(this);
        holder.callback = callback;
        this.callbackHolder = holder;
    }

    /**
     * start the callback for this account
     */
    public final void startCallback() {
        // Throws NullPointerException if setCallback has never been called.
        callbackHolder.invoke();
    }

    /**
     * get the label for the mailbox
     *
     * @return label
     */
    public final String getLabel() {
        return label;
    }

    /**
     * set the mailbox label
     *
     * @param l the label
     */
    public final void setLabel(String l) {
        label = l;
    }

    /**
     * get the host name
     *
     * @return host name
     */
    public final String getHost() {
        return host;
    }

    /**
     * return the port to be used
     *
     * @return port number
     */
    public final short getPort() {
        return port;
    }

    /**
     * set the port for this account
     *
     * @param p port number
     */
    public final void setPort(short p) {
        port = p;
    }

    /**
     * is ssl to be used for the connection?
     *
     * @return true if ssl is to be used
     */
    public final boolean isSsl() {
        return ssl;
    }

    /**
     * get the mode of synchronization
     *
     * @return the sync mode
     */
    public final byte getSyncMode() {
        return syncMode;
    }

    /**
     * get the username for this account
     *
     * @return username
     */
    public final String getUser() {
        return user;
    }

    /**
     * get the string containing drafts
     *
     * @return drafts
     */
    public final String getDrafts() {
        return drafts;
    }

    /**
     * get the inbox for this account
     *
     * @return inbox
     */
    public final String getInboxFolder() {
        return inboxFolder;
    }

    /**
     * get the status of this account
     *
     * @return the status as a byte
     */
    public final byte getStatus() {
        return status;
    }

    /**
     * set the status for this account
     *
     * @param s the status as a byte
     */
    public final void setStatus(byte s) {
        status = s;
    }

    /**
     * is ssl enabled?
     *
     * @param b enabled if true
     */
    public final void setSsl(boolean b) {
        ssl = b;
    }

    /**
     * set the sync mode
     *
     * @param s the mode
     */
    public final void setSyncMode(byte s) {
        syncMode = s;
    }

    /**
     * set the hostname for this account
     *
     * @param h hostname
     */
    public final void setHost(String h) {
        host = h;
    }


    /**
     * set the store for this account
     *
     * @param s store
     */
    public final void setStore(MailStore s) {
        store = s;
    }

    /**
     * set the username
     *
     * @param u username
     */
    public final void setUser(String u) {
        user = u;
    }

    /**
     * set the drafts
     *
     * @param d drafts
     */
    public final void setDrafts(String d) {
        drafts = d;
    }

    /**
     * set the inbox
     *
     * @param fd inbox
     */
    public final void setInboxFolder(String fd) {
        inboxFolder = fd;
    }

    /**
     * get the store for this account
     *
     * @return store
     */
    public final MailStore getStore() {
        return store;
    }

    /**
     * get the id
     *
     * @return id
     */

    public final int getAccountId() {
        return accountId;
    }

    /**
     * set the account id
     *
     * @param id to set
     */
    public final void setAccountId(int id) {
        accountId = id;
    }

    /**
     * is this account enabled?
     *
     * @return enabled true if enabled
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * enable the account
     *
     * @param b enabled true if enabled
     */
    public final void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * is the account able to receive
     *
     * @return true if allowed
     */
    public final boolean canReceive() {
        // Needs both the flag and status 1; enabled is not checked.
        return receiveEnabled && isActive();
    }

    /**
     * set the account as able to receive
     *
     * @param b true if allowed
     */
    public final void setReceiveEnabled(boolean b) {
        receiveEnabled = b;
    }

    /**
     * can the account send?
     *
     * @return true if can send
     */
    public final boolean canSend() {
        // Needs both the flag and status 1; enabled is not checked.
        return sendEnabled && isActive();
    }

    /**
     * allow account sending
     *
     * @param b true if enabling
     */
    public final void setSendEnabled(boolean b) {
        sendEnabled = b;
    }

    /**
     * get the sent folder
     *
     * @return sentFolder
     */
    public final String getSentFolder() {
        return sentFolder;
    }

    /**
     * set the sent folder
     *
     * @param s folder to be set
     */
    public final void setSentFolder(String s) {
        sentFolder = s;
    }

    /**
     * get the trash folder
     *
     * @return String trashFolder
     */

    public final String getTrashFolder() {
        return trashFolder;
    }

    /**
     * set the trash folder
     *
     * @param s trashFolder
     */
    public final void setTrashFolder(String s) {
        trashFolder = s;
    }

    // kind of this account: always the primary kind
    public final byte getKind() {
        return 1;
    }

}
