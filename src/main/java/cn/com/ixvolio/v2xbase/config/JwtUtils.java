/*
 * Static helpers that make a random salt per user, sign HMAC-SHA256 tokens that carry a username
 * claim and an expiry, and read that claim back.
 */
package cn.com.ixvolio.v2xbase.config;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import java.security.SecureRandom;
import java.util.Date;

import org.apache.commons.codec.binary.Hex;

/**
 * JWT工具类：令牌以每个用户的随机盐签名
 */
public class JwtUtils {

    private static final String USERNAME = "username";

    /**
     * 生成随机盐
     */
    public static String generateSalt() {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // The 16 random bytes become a 32-character hex string, which is used directly as the HMAC
        // key.
        return Hex.encodeHexString(salt);
    }

    /**
     * 生成令牌，seconds秒后过期
     */
    public static String sign(String username, String salt, long seconds) {
        // Expiry is now plus seconds*1000 ms, so 3600 gives one hour; checking the signature needs
        // the exact same salt string.
        return JWT.create()
                .withClaim(USERNAME, username)
                .withExpiresAt(new Date(System.currentTimeMillis() + seconds * 1000))
                .sign(Algorithm.HMAC256(salt));
    }

    /**
     * 读取令牌中的用户名，不校验签名
     */
    public static String getUsername(String token) {
        return JWT.decode(token).getClaim(USERNAME).asString();
    }
}
