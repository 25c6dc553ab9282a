/*
 * Checks MailAccount.parseAccountString on descriptions made by description(). description()
 * writes one key-value pair per line and varies only the class name, the status and sendEnabled.
 * The tests read back every parsed value, show how status and the send flag govern isActive,
 * canSend and canReceive, and run the callback that startCallback starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Parsing account descriptions, and the account callback.
 */
public class MailAccountTest {

    private static String description(String handler, int status, int sendEnabled) {
        return "class " + handler + "\nenabled 1\nlabel Work mail\nstatus " + status
                + "\nssl 1\nsyncMode 2\nhost imap.example.org\nport 993\nuser alice\n"
                + "inboxFolder Inbox\nsendEnabled " + sendEnabled + "\nsentFolder Sent\n"
                + "receiveEnabled 1\ntrashFolder Bin\n";
    }

    @Test
    public void parsesEveryValueOfACompleteDescription() {
        // 'Primary' gives kind 1, and the syncMode, port and folder names come back exactly as
        // written.
        MailAccount a = (MailAccount) MailAccount.parseAccountString(description("Primary", 1, 1));
        assertEquals(1, a.getKind());
        assertTrue(a.isEnabled());
        assertEquals("Work mail", a.getLabel());
        assertEquals(1, a.getStatus());
        assertTrue(a.isSsl());
        assertEquals(2, a.getSyncMode());
        assertEquals("imap.example.org", a.getHost());
        assertEquals(993, a.getPort());
        assertEquals("alice", a.getUser());
        assertEquals("Inbox", a.getInboxFolder());
        assertEquals("Sent", a.getSentFolder());
        assertEquals("Bin", a.getTrashFolder());
        assertTrue(a.isActive() && !a.isInactive() && a.canSend() && a.canReceive());
    }

    @Test
    public void statusAndFlagsDecideTheRules() {
        // 'primary' in lower case still parses to a MailAccount, since the calls that follow use
        // it.
        MailAccount a = (MailAccount) MailAccount.parseAccountString(description("primary", 0, 0));
        // With status 0 the account is inactive and can neither send nor receive.
        assertTrue(a.isInactive());
        assertFalse(a.isActive() || a.canSend() || a.canReceive());
        // Status 1 allows receiving, but sendEnabled 0 still keeps sending off.
        a.setStatus((byte) 1);
        assertTrue(a.canReceive());
        assertFalse(a.canSend());
        // The class 'Secondary' does not parse to an account here, so null comes back.
        assertNull(MailAccount.parseAccountString(description("Secondary", 1, 1)));
    }

    @Test
    public void callbackRunsWithTheAccount() throws Exception {
        final BlockingQueue<Account> ran = new ArrayBlockingQueue<Account>(1);
        MailAccount account = new MailAccount();
        // The callback receives the account itself, and the 5-second poll lets startCallback run
        // it on another thread.
        account.setCallback(ran::add);
        account.startCallback();
        assertSame(account, ran.poll(5, TimeUnit.SECONDS));
    }
}
