/*
 * Wraps base64 public key text in PEM BEGIN and END lines and breaks the body into 64-character
 * lines.
 */
package cn.com.ixvolio.v2xbase.utils;

public class PublicKeyPEMUtils {

    /**
     * The platform line separator, so lines end in \r\n on Windows.
     */
    static final String separator = System.getProperty("line.separator");

    public static String toPEMString(final String base64Data) {
        return format(base64Data, "-----BEGIN PUBLIC KEY-----", "-----END PUBLIC KEY-----");
    }

    private static String format(String base64Data, String header, String end) {
        StringBuilder builder = new StringBuilder(header);
        builder.append(separator);
        int lineLength = 64;
        // For 150 characters, lines is 2, giving two 64-character lines plus a third line of 22;
        // an exact multiple of 64 adds no short line.
        int lines = base64Data.length() / lineLength;
        for(int i = 0; i < lines; i++) {
            builder.append(base64Data.substring(i * lineLength, (i + 1) * lineLength));
            builder.append(separator);
        }

        if (base64Data.length() != lines * lineLength) {
            builder.append(base64Data.substring(lines * lineLength));
            builder.append(separator);
        }

        builder.append(end);
        builder.append(separator);

        return builder.toString();
    }
}
