/*
 * Sorts uploaded bytes into text or binary by scanning each byte, decoding as UTF-8 only if every
 * byte passes.
 */
package cn.com.ixvolio.v2xbase.utils;

import java.nio.charset.StandardCharsets;

/**
 * 上传文件内容工具类
 */
public class SerializeUtil {

    /**
     * 文本文件（如PEM）返回其文本，二进制文件（如DER）返回null
     */
    public static String Byte2String(byte[] bytes) {
        for (byte b : bytes) {
            // Java bytes are signed, so every byte 0x80 or above is negative and also fails this
            // test; only ASCII text passes, and an empty array yields an empty string.
            if ((b < 0x20 && b != '\t' && b != '\n' && b != '\r') || b == 0x7f) {
                return null;
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
