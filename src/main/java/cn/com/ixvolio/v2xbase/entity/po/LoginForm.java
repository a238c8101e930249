/*
 * Login input; under bean validation, a null or empty crt1, signature1 or challengeCode fails with
 * its message, while crt2 and signature2 go unchecked.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LoginForm {

    @NotEmpty(message = "证书值不能为空")
    private String crt1;

    private String crt2;

    //证书对应的签名值
    @NotEmpty(message = "签名值不能为空")
    private String signature1;

    /**
     * Unvalidated, unlike signature1, so it may be null.
     */
    private String signature2;

    //挑战码
    @NotEmpty(message = "挑战码不能为空")
    private String challengeCode;

    //登录方式
    private int type;
}
