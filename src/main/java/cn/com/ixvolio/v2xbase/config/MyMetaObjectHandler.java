/*
 * Resolves a display name for the current request's user; the action-log aspect uses it. The
 * username held in UserContextHolder is treated as a token and exchanged through IUserShiroService
 * for a User, and the name falls back to "system".
 */
package cn.com.ixvolio.v2xbase.config;

import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.exception.UserNotFoundException;
import cn.com.ixvolio.v2xbase.service.IUserShiroService;

import com.springboot.cloud.common.core.util.UserContextHolder;
import com.springboot.cloud.common.web.handler.PoMetaObjectHandler;

import org.apache.commons.lang.StringUtils;
import org.apache.http.util.TextUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MyMetaObjectHandler extends PoMetaObjectHandler {

    @Autowired
    IUserShiroService userShiroService;


    public String getCurrentUsername() {
        // 通过 UserContextHolder 获取当前用户名称
        String token = UserContextHolder.getInstance().getUsername();
        String userName = null;
        // Blank tokens and the literal string "null" are skipped without a lookup.
        if (!TextUtils.isEmpty(token) && !token.equals("null")) {
            // A UserNotFoundException is swallowed, so an unknown token also yields "system".
            // Other exceptions propagate.
            try {
                User user = userShiroService.getUserInfoFormToken(token);
                if (user != null) {
                    userName = user.getName();
                }
            }catch (UserNotFoundException e){

            }
        }
            // defaultIfBlank also turns a blank user name into "system".
            return StringUtils.defaultIfBlank(userName, "system");
    }
}
