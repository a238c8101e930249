/*
 * Picks the client address of an HTTP request from the X-Forwarded-For header when it holds a
 * usable value, else from the connection's peer.
 */
package cn.com.ixvolio.v2xbase.utils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 请求源IP工具类
 */
public class IPUtil {

    /**
     * 经代理转发时取X-Forwarded-For中的第一个地址，否则取连接的对端地址
     */
    public static String getIpAddress(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwarded) && !"unknown".equalsIgnoreCase(forwarded)) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
