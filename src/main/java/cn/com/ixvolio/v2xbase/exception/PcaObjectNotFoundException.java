/*
 * Not-found exception where the caller picks the PCAErrorType, while RoleNotFoundException and
 * UserNotFoundException each fix their own constant.
 */
package cn.com.ixvolio.v2xbase.exception;

import com.springboot.cloud.common.core.exception.BaseException;

public class PcaObjectNotFoundException extends BaseException {
    public PcaObjectNotFoundException(PCAErrorType errorType) {
        super(errorType);
    }

    public PcaObjectNotFoundException(PCAErrorType errorType, String message) {
        super(errorType, message);
    }
}
