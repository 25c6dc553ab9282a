/*
 * startApp runs the whole demo once in order and prints each step. Any Throwable is printed, and
 * notifyDestroyed still runs afterwards, so the MIDlet always ends. pauseApp and destroyApp have
 * nothing to do.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The README's example: parses an account, stores a text in the record store, reads it back and
 * prints its SHA-1.
 */
public class ExampleMIDlet extends MIDlet {

    /**
     * Each line is a key and a value separated by one space, the same layout MailAccountTest
     * builds.
     */
    private static final String ACCOUNT = "class Primary\nenabled 1\nlabel Work mail\nstatus 1\n"
            + "ssl 1\nsyncMode 0\nhost imap.example.org\nport 993\nuser alice\ninboxFolder INBOX\n"
            + "sendEnabled 1\nsentFolder Sent\nreceiveEnabled 1\ntrashFolder Trash\n";

    protected void startApp() {
        try {
            MailAccount account = (MailAccount) MailAccount.parseAccountString(ACCOUNT);
            System.out.println("account: " + account.getLabel() + " at " + account.getHost());

            BodyPartStore store = BodyPartStore.create(new Bodypart(new Message()),
                    StorageType.RECORD_STORE.id);
            store.writeTextAndFlush("Hello from the record store.");
            String text = "";
            // Joins chunks until isEnd, the same loop as readAll in the tests.
            do {
                text += store.readString();
            } while (!store.isEnd());
            System.out.println("read back: " + text);

            byte[] data = text.getBytes("UTF-8");
            byte[] hash = new byte[20];
            Sha1Digest sha1 = new Sha1Digest();
            sha1.update(data, 0, data.length);
            sha1.doFinal(hash, 0);
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // OR-ing 0x100 forces three hex digits, and substring(1) drops the leading 1, so a
                // byte such as 0x0A prints as '0a' and keeps its leading zero.
                hex.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
            }
            System.out.println("sha-1: " + hex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
