/*
 * Spring applies this @RestControllerAdvice to exceptions thrown by controllers, turning each
 * handled type into a reply. Most handlers log the message and return a failed Result built either
 * from the exception's error type or from fixed text. BusinessException is the exception here:
 * requests flagged as v2x get a bare HTTP status with no body instead of a Result.
 */
package cn.com.ixvolio.v2xbase.exception;

import com.springboot.cloud.common.core.entity.vo.Result;
import com.springboot.cloud.common.web.exception.DefaultGlobalExceptionHandlerAdvice;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局异常拦截器
 */
@RestControllerAdvice
public class GlobalExceptionHandlerAdvice extends DefaultGlobalExceptionHandlerAdvice {
    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandlerAdvice.class);

    @ExceptionHandler(value = UserNotFoundException.class)
    public Result userNotFound(UserNotFoundException ex){
        log.error(ex.getMessage());
        // The Result reuses the error type the exception was built with, which is USER_NOT_FOUND
        // for the constructors shown.
        return Result.fail(ex.getErrorType());
    }

    @ExceptionHandler(value = SansecException.class)
    public Result SansecException(SansecException ex){
        log.error(ex.getMessage());
        return Result.fail(ex.getErrorType());
    }

    @ExceptionHandler(value = BusinessException.class)
    public Result BusinessException(BusinessException ex, HttpServletRequest request, HttpServletResponse response) {
        log.error("BusinessException exception:{}", ex.getStackTrace());
        log.error("BusinessException exception:{}", ex.toString());
        // The flag is read from a request attribute, so it is only set if earlier request handling
        // stored it.
        Object o = request.getAttribute("v2x_request");
        boolean isV2xRequest;
        if(o == null) {
            isV2xRequest = false;
        } else {
            // A non-null attribute that is not a Boolean fails this cast with ClassCastException
            // inside the handler.
            isV2xRequest = (Boolean)o;
        }
        // For v2x requests, returning null after setting status 500, octet-stream and length 0
        // sends an empty binary body rather than JSON.
        if(isV2xRequest) {
            response.setStatus(500);
            response.setContentType("application/octet-stream");
            response.setContentLength(0);
            return null;
        } else {
           // Any other caller receives the exception's own message, so text passed to
           // BusinessException reaches the client.
           return Result.fail(ex.getMessage());
        }

    }

    @ExceptionHandler(value = UnauthorizedException.class)
    public Result UnauthorizedException(UnauthorizedException ex){
        log.error(ex.getMessage());
        return Result.fail("没有此权限");
    }

    @ExceptionHandler(value = UnauthenticatedException.class)
    public Result UnauthenticatedException(UnauthenticatedException ex){
        log.error(ex.getMessage());
        // Both Shiro authentication exceptions below map to the same fixed login-failure text.
        return Result.fail("登录失败");
    }

    @ExceptionHandler(value = AuthenticationException.class)
    public Result AuthenticationException(AuthenticationException ex){
        log.error(ex.getMessage());
        return Result.fail("登录失败");
    }
}
