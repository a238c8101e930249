/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): turns
 * bytes into lower-case hex.
 */
package com.springboot.cloud.common.core.util;

public class StringUtils {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
