/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the
 * current request's user, as the request carries it (its JWT), kept per thread by UserInterceptor.
 */
package com.springboot.cloud.common.core.util;

public class UserContextHolder {

    private static final UserContextHolder INSTANCE = new UserContextHolder();

    private final ThreadLocal<String> username = new ThreadLocal<>();

    public static UserContextHolder getInstance() {
        return INSTANCE;
    }

    public String getUsername() {
        return username.get();
    }

    public void setUsername(String value) {
        username.set(value);
    }

    public void clear() {
        username.remove();
    }
}
