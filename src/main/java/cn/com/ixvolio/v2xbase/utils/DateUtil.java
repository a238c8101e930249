/*
 * Converts between java.sql.Timestamp and LocalDateTime in local wall-clock time with no time zone
 * shift; a null argument throws NullPointerException in either direction.
 */
package cn.com.ixvolio.v2xbase.utils;

import java.sql.Timestamp;
import java.time.LocalDateTime;

/**
 * 时间转换工具类
 */
public class DateUtil {

    public static Timestamp localDateTime2Timestamp(LocalDateTime localDateTime) {
        return Timestamp.valueOf(localDateTime);
    }

    public static LocalDateTime timestamp2LocalDateTime(Timestamp timestamp) {
        return timestamp.toLocalDateTime();
    }
}
