package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes to another stream.
 */
public class BaseOutputStream extends OutputStream {

    /**
     * the stream written to
     */
    protected OutputStream target;

    /**
     * Creates a new stream writing to out
     *
     * @param out the target stream
     */
    public BaseOutputStream(OutputStream out) {
        target = out;
    }

    public void write(int b) throws IOException {
        target.write(b);
    }
}
