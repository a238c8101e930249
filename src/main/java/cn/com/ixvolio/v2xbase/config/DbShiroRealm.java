/*
 * Shiro realm that accepts only PhonePasswordRoleToken logins. It looks the user up by the token's
 * username, then hands the certificate and signature check to IUserShiroService.login.
 * Authentication returns the User itself as the principal, and authorization later casts it back
 * to read the role ids. Any failure during authentication becomes a single BusinessException.
 */
package cn.com.ixvolio.v2xbase.config;

import cn.com.ixvolio.v2xbase.entity.po.LoginForm;
import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IUserShiroService;

import java.util.Set;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

public class DbShiroRealm extends AuthorizingRealm {


    private static final String encryptSalt = "ENCRYPT_SALT_PLACEHOLDER";

    private IUserShiroService userShiroService;

    public DbShiroRealm(IUserShiroService userShiroService) {
        this.userShiroService = userShiroService;
    }

    /**
     * Returning false for other token types makes Shiro skip this realm for them.
     */
    @Override
    public boolean supports(AuthenticationToken token) {
        //仅支持PhonePasswordRoleToken类型的Token
        return token instanceof PhonePasswordRoleToken;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        try {
            PhonePasswordRoleToken userpasswordToken = (PhonePasswordRoleToken) token;
            String username = userpasswordToken.getUsername();
            // The token's password field carries the challenge code, which is copied into the
            // LoginForm as challengeCode.
            String code = new String(userpasswordToken.getPassword());
            Integer role = userpasswordToken.getRole();

            User user = userShiroService.getByUniqueId(username);
            if (user == null) {
                // Thrown inside the try, so the catch below replaces it with the generic message.
                throw new BusinessException("当前证书对应的用户不存在");
            } else {
                LoginForm loginForm = new LoginForm();
                loginForm.setCrt1(username);
                loginForm.setChallengeCode(code);
                loginForm.setCrt2(userpasswordToken.getUsername2());
                loginForm.setType(role);
                loginForm.setSignature1(userpasswordToken.getSignature1());
                loginForm.setSignature2(userpasswordToken.getSignature2());
                // Authentication succeeds only if login returns without throwing. The credentials
                // handed to Shiro are the token's code, which equals the password with the
                // six-argument constructor and is null with the three-argument one.
                userShiroService.login(loginForm);
                //使用用户名，密码登录
                return new SimpleAuthenticationInfo(user, userpasswordToken.getCode(), null, "dbRealm");
            }
        } catch (Exception e) {

            // Every exception, the missing-user case included, becomes this one message, so
            // callers cannot tell the causes apart.
            throw new BusinessException("登录出问题了");
        }

    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {

            SimpleAuthorizationInfo simpleAuthorizationInfo = new SimpleAuthorizationInfo();
            // 获取用户对象，该对象由doGetAuthenticationInfo方法传递
            User user = (User) principals.getPrimaryPrincipal();
            // 若用户角色集合里有角色信息，则取出
            Set<String> roles = user.getRoleIds();
            // A user whose role ids are null gets an empty authorization info, so role checks find
            // no roles.
            if (roles != null) {
                // 将该用户的角色赋给shiro
                simpleAuthorizationInfo.addRoles(roles);
            }


        return simpleAuthorizationInfo;
    }
}
