/*
 * Declares token operations: making a JWT for a username, reading or deleting user info tied to a
 * token, plus user lookup and login.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.LoginForm;
import cn.com.ixvolio.v2xbase.entity.po.User;

public interface IUserShiroService{
    String generateJwtToken(String username);

    User getJwtTokenInfo(String token);

    void deleteLoginInfo(String token);

    User getUserInfoFormToken(String token);

    User getByUniqueId(String username);

    User login(LoginForm loginForm);
}
