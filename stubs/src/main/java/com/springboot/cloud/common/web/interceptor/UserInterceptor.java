/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): when
 * enabled, puts the request's "Authorization" header (its JWT) into UserContextHolder and clears
 * it when the request is done.
 */
package com.springboot.cloud.common.web.interceptor;

import com.springboot.cloud.common.core.util.UserContextHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

public class UserInterceptor implements HandlerInterceptor {

    public static final String HEADER = "Authorization";

    private final boolean enabled;

    public UserInterceptor(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        if (enabled) {
            UserContextHolder.getInstance().setUsername(request.getHeader(HEADER));
        }
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        UserContextHolder.getInstance().clear();
    }
}
