/*
 * Wires Shiro together: a realm built on the user service, a web security manager that uses that
 * realm and keeps no subject state in sessions, and a ShiroService bean.
 */
package cn.com.ixvolio.v2xbase.config;

import cn.com.ixvolio.v2xbase.service.IUserShiroService;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSessionStorageEvaluator;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Shiro配置：证书登录的Realm与无状态(JWT)的安全管理器
 */
@Configuration
public class ShiroConfig {

    @Bean
    public DbShiroRealm dbShiroRealm(IUserShiroService userShiroService) {
        return new DbShiroRealm(userShiroService);
    }

    @Bean
    public DefaultWebSecurityManager securityManager(DbShiroRealm dbShiroRealm) {
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(dbShiroRealm);
        // 登录状态由JWT保存，不写入会话
        DefaultSubjectDAO subjectDAO = (DefaultSubjectDAO) securityManager.getSubjectDAO();
        ((DefaultSessionStorageEvaluator) subjectDAO.getSessionStorageEvaluator()).setSessionStorageEnabled(false);
        // Storing the manager statically means SecurityUtils.getSubject() calls find it without
        // injection, including calls made from code that never receives this bean.
        SecurityUtils.setSecurityManager(securityManager);
        return securityManager;
    }

    @Bean
    public ShiroService shiroService() {
        return new ShiroServiceImpl();
    }
}
