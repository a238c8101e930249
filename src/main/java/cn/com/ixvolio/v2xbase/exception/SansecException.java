/*
 * Always carries ENGINE_CONNECT_FAIL; GlobalExceptionHandlerAdvice turns it into a failed Result
 * built from that error type.
 */
package cn.com.ixvolio.v2xbase.exception;

import com.springboot.cloud.common.core.exception.BaseException;

public class SansecException extends BaseException {
    public SansecException() {
        super(PCAErrorType.ENGINE_CONNECT_FAIL);
    }

    public SansecException(String message) {
        super(PCAErrorType.ENGINE_CONNECT_FAIL,message);
    }

}
