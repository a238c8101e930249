/*
 * Always carries USER_NOT_FOUND; GlobalExceptionHandlerAdvice logs its message and replies with a
 * failed Result built from it.
 */
package cn.com.ixvolio.v2xbase.exception;

import com.springboot.cloud.common.core.exception.BaseException;

public class UserNotFoundException extends BaseException {
    public UserNotFoundException() {
        super(PCAErrorType.USER_NOT_FOUND);
    }

    public UserNotFoundException(String message) {
        super(PCAErrorType.USER_NOT_FOUND, message);
    }
}
