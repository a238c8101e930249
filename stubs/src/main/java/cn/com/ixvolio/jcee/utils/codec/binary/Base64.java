/*
 * Stand-in for the jcee helper library (cn.com.ixvolio.jcee), which no registry serves: Base64
 * text of bytes, read leniently (line breaks and other characters outside the alphabet skipped).
 */
package cn.com.ixvolio.jcee.utils.codec.binary;

import java.nio.charset.StandardCharsets;

public class Base64 {

    public static byte[] decodeBase64(String base64) {
        return java.util.Base64.getMimeDecoder().decode(base64.getBytes(StandardCharsets.US_ASCII));
    }

    public static String encodeBase64String(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
