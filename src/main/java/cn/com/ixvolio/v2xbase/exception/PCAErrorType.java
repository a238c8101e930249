/*
 * Error codes paired with messages, implementing ErrorType so exception classes can hand a
 * constant to BaseException. Codes for objects that were not found share the prefix 03, and the
 * engine connection failure uses 04.
 */
package cn.com.ixvolio.v2xbase.exception;

import com.springboot.cloud.common.core.exception.ErrorType;

public enum  PCAErrorType implements ErrorType {
    USER_NOT_FOUND("030100","用户未找到！"),
    ROLE_NOT_FOUND("030200","角色未找到！"),
    MA_NOT_FOUND("030300","MA未找到！"),
    RA_NOT_FOUND("030400","RA未找到！"),
    CA_NOT_FOUND("030500","CA未找到！"),
    ENGINE_CONNECT_FAIL("040100","加密引擎连接失败");

    private String code;
    private String mesg;
    PCAErrorType(String code, String msg) {
        this.code = code;
        this.mesg = msg;
    }
    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getMesg() {
        return this.mesg;
    }
}
