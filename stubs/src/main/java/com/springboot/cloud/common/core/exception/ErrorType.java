/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): an error's
 * code and message, as the project's PCAErrorType gives them.
 */
package com.springboot.cloud.common.core.exception;

public interface ErrorType {

    String getCode();

    String getMesg();
}
