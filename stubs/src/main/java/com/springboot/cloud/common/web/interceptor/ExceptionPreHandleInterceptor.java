/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): marks a
 * V2X protocol request (Content-Type application/octet-stream) with the request attribute
 * "v2x_request", which the exception handler reads to answer it in kind.
 */
package com.springboot.cloud.common.web.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.web.servlet.HandlerInterceptor;

public class ExceptionPreHandleInterceptor implements HandlerInterceptor {

    public static final String V2X_REQUEST = "v2x_request";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String contentType = request.getContentType();
        if (contentType != null
                && MediaType.APPLICATION_OCTET_STREAM.isCompatibleWith(MediaType.parseMediaType(contentType))) {
            request.setAttribute(V2X_REQUEST, Boolean.TRUE);
        }
        return true;
    }
}
