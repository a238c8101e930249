/*
 * Parses a hex string into bytes, two digits per byte.
 */
package cn.com.ixvolio.v2xbase.utils;

/**
 * 十六进制字符串工具类
 */
public class HexStringUtil {

    /**
     * 十六进制字符串转字节数组，奇数位时高位补0，空串得到空数组
     */
    public static byte[] toByteArray(String hex) {
        if (hex == null || hex.isEmpty()) {
            return new byte[0];
        }
        if (hex.length() % 2 != 0) {
            // Padding goes at the front so the last digit stays the low nibble: "abc" becomes
            // "0abc", giving bytes 0x0a and 0xbc.
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A non-hex digit makes parseInt throw NumberFormatException; the cast wraps values
            // above 127, so "ff" gives -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
