/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the
 * answer object that the services return, written from its callers in this project.
 */
package com.springboot.cloud.common.core.entity.vo;

import com.springboot.cloud.common.core.exception.ErrorType;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Builds answers whose code is "000000" on success or, by default, "-1" on failure, with null data
 * on failure; isSuccess only compares the code.
 */
@Data
@NoArgsConstructor
public class Result<T> implements Serializable {

    public static final String SUCCESSFUL_CODE = "000000";
    public static final String FAIL_CODE = "-1";

    private String code;
    private String mesg;
    private T data;

    public Result(String code, String mesg, T data) {
        this.code = code;
        this.mesg = mesg;
        this.data = data;
    }

    public static Result success() {
        return success(null);
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(SUCCESSFUL_CODE, "处理成功", data);
    }

    public static Result fail() {
        return fail(FAIL_CODE, "处理失败");
    }

    public static Result fail(String mesg) {
        return fail(FAIL_CODE, mesg);
    }

    public static Result fail(String code, String mesg) {
        return new Result<>(code, mesg, null);
    }

    public static Result fail(ErrorType errorType) {
        return fail(errorType.getCode(), errorType.getMesg());
    }

    public boolean isSuccess() {
        return SUCCESSFUL_CODE.equals(code);
    }
}
