/*
 * Always carries ROLE_NOT_FOUND to BaseException; the String constructor adds caller text
 * alongside that fixed error type.
 */
package cn.com.ixvolio.v2xbase.exception;

import com.springboot.cloud.common.core.exception.BaseException;

public class RoleNotFoundException extends BaseException {
    public RoleNotFoundException() {
        super(PCAErrorType.ROLE_NOT_FOUND);
    }

    public RoleNotFoundException(String message) {
        super(PCAErrorType.ROLE_NOT_FOUND, message);
    }
}
