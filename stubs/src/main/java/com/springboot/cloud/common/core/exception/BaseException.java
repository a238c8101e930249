/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the base
 * of the project's unchecked exceptions, each carrying the ErrorType the answer reports.
 */
package com.springboot.cloud.common.core.exception;

import lombok.Getter;

@Getter
public class BaseException extends RuntimeException {

    private final ErrorType errorType;

    public BaseException(ErrorType errorType) {
        super(errorType.getMesg());
        this.errorType = errorType;
    }

    public BaseException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }
}
