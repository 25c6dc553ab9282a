package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Transfer codings and charsets of body part content.
 */
public final class ContentCoder {

    /**
     * charset names by charset number, from 1; charset 0 takes each char as one byte
     */
    private static final String[] CHARSETS = {"UTF-8", "ISO-8859-1"};

    private static final String HEX = "0123456789ABCDEF";

    private static final String BASE64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private ContentCoder() {
    }

    private static byte[] bytesOf(String s, byte charset) throws CodingException {
        if (charset == 0) {
            byte[] b = new byte[s.length()];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) s.charAt(i);
            }
            return b;
        }
        if (charset < 0 || charset > CHARSETS.length) {
            throw new CodingException("unknown charset " + charset);
        }
        try {
            return s.getBytes(CHARSETS[charset - 1]);
        } catch (UnsupportedEncodingException e) {
            throw new CodingException(e.getMessage());
        }
    }

    /**
     * encode text as quoted-printable
     *
     * @param s the text
     * @param charset the charset number
     * @return the encoded text
     * @throws CodingException for an unknown charset
     */
    public static String encodeQuotedPrintable(String s, byte charset) throws CodingException {
        byte[] b = bytesOf(s, charset);
        StringBuffer out = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xff;
            if ((c >= 32 && c < 127 && c != '=') || c == '\t' || c == '\r' || c == '\n') {
                out.append((char) c);
            } else {
                out.append('=').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
            }
        }
        return out.toString();
    }

    /**
     * encode text as base64
     *
     * @param s the text
     * @param charset the charset number
     * @return the encoded text
     * @throws CodingException for an unknown charset
     */
    public static String encodeBase64(String s, byte charset) throws CodingException {
        byte[] b = bytesOf(s, charset);
        StringBuffer out = new StringBuffer((b.length + 2) / 3 * 4);
        for (int i = 0; i < b.length; i += 3) {
            int n = (b[i] & 0xff) << 16;
            if (i + 1 < b.length) {
                n |= (b[i + 1] & 0xff) << 8;
            }
            if (i + 2 < b.length) {
                n |= b[i + 2] & 0xff;
            }
            out.append(BASE64.charAt(n >> 18)).append(BASE64.charAt(n >> 12 & 63));
            out.append(i + 1 < b.length ? BASE64.charAt(n >> 6 & 63) : '=');
            out.append(i + 2 < b.length ? BASE64.charAt(n & 63) : '=');
        }
        return out.toString();
    }

    /**
     * encode text in a charset, one char per byte
     *
     * @param s the text
     * @param charset the charset number
     * @return the encoded text
     * @throws CodingException for an unknown charset
     */
    public static String encodeCharset(String s, byte charset) throws CodingException {
        byte[] b = bytesOf(s, charset);
        StringBuffer out = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            out.append((char) (b[i] & 0xff));
        }
        return out.toString();
    }

    /**
     * decode quoted-printable text; soft line breaks are dropped
     *
     * @param s the quoted-printable text
     * @return the bytes
     * @throws CodingException for a broken escape
     */
    public static ByteArrayOutputStream decode(String s) throws CodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '=') {
                out.write(c);
            } else if (s.startsWith("\r\n", i + 1)) {
                i += 2;
            } else if (s.startsWith("\n", i + 1)) {
                i++;
            } else {
                int hi = i + 2 < s.length() ? HEX.indexOf(Character.toUpperCase(s.charAt(i + 1))) : -1;
                int lo = hi < 0 ? -1 : HEX.indexOf(Character.toUpperCase(s.charAt(i + 2)));
                if (lo < 0) {
                    throw new CodingException("broken quoted-printable escape at " + i);
                }
                out.write(hi << 4 | lo);
                i += 2;
            }
        }
        return out;
    }
}
