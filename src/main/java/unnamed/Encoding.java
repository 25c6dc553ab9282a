package unnamed;

/**
 * How a body part's content is coded.
 */
public final class Encoding {

    /**
     * 0 none, 1 quoted-printable, 2 base64, 4 charset only
     */
    public byte transferCoding;

    /**
     * 0 none, else an index into ContentCoder's charset names, from 1
     */
    public byte charset;
}
