/*
 * Shiro username/password token extended with a role number, a second username and two signatures.
 * DbShiroRealm reads these to build a LoginForm.
 */
package cn.com.ixvolio.v2xbase.config;

import org.apache.shiro.authc.UsernamePasswordToken;

public class PhonePasswordRoleToken extends UsernamePasswordToken {

    private Integer role;
    private String username2;
    private String signature1;
    private String signature2;

    private String code;

    /**
     * Leaves code, username2 and both signatures null.
     */
    public PhonePasswordRoleToken(String username, String password, Integer role) {
        super(username, password);
        this.role = role;
    }

    public PhonePasswordRoleToken(String username, String password, Integer role, String username2, String signature1, String signature2) {
        super(username, password);
        this.role = role;
        // code keeps the password as a String, and DbShiroRealm returns it as the credentials.
        this.code = password;
        this.username2 = username2;
        this.signature1 = signature1;
        this.signature2 = signature2;
    }

    public Integer getRole() {
        return role;
    }

    public String getUsername2() {
        return username2;
    }


    public String getSignature1() {
        return signature1;
    }

    public String getSignature2() {
        return signature2;
    }

    public String getCode() {
        return code;
    }

}
