/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the
 * answer of the V2X helpers, a status (200 when the data is good), a message and the data bytes.
 * It is a Result, since the certificate store hands a failed one back as its Result.
 */
package com.springboot.cloud.common.core.entity.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public class V2XResult extends Result<byte[]> {

    public static final int OK = 200;

    private int status;

    public V2XResult(int status, String mesg, byte[] data) {
        super(String.valueOf(status), mesg, data);
        this.status = status;
    }

    public static V2XResult success(byte[] data) {
        return new V2XResult(OK, "success", data);
    }

    public static V2XResult fail(int status) {
        return fail(status, "fail");
    }

    public static V2XResult fail(int status, String mesg) {
        return new V2XResult(status, mesg, null);
    }
}
