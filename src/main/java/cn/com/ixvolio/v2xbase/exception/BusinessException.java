/*
 * Unchecked exception carrying a message; the no-argument form supplies a default failure text.
 */
package cn.com.ixvolio.v2xbase.exception;

public class BusinessException extends RuntimeException {
    public BusinessException(String msg) {
        super(msg);
    }

    public BusinessException() {
        super("业务操作失败");
    }
}
