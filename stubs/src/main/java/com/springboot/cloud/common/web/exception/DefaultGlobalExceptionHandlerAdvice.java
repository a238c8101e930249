/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the
 * fallback exception handlers, a BaseException answered with its ErrorType and any other
 * exception with a plain failure. The project's @RestControllerAdvice extends it.
 */
package com.springboot.cloud.common.web.exception;

import com.springboot.cloud.common.core.entity.vo.Result;
import com.springboot.cloud.common.core.exception.BaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;

public class DefaultGlobalExceptionHandlerAdvice {

    private static final Logger log = LoggerFactory.getLogger(DefaultGlobalExceptionHandlerAdvice.class);

    @ExceptionHandler(value = BaseException.class)
    public Result baseException(BaseException ex) {
        log.error("base exception: {}", ex.getMessage());
        return Result.fail(ex.getErrorType());
    }

    @ExceptionHandler(value = Exception.class)
    public Result exception(Exception ex) {
        log.error("exception", ex);
        return Result.fail();
    }
}
