/*
 * Builds the ordered URL rule map that decides which filters guard each path, and rebuilds Shiro's
 * live filter chains from it. loadFilterChainDefinitionMap lists open paths first and
 * role-protected paths after them. updatePermission clears both the running chain manager and the
 * factory bean's map, reloads the map and re-creates each chain. Then, when an id is given, it
 * calls updatePermissionByRoleId. Rebuilds are serialized by locking on this instance.
 */
package cn.com.ixvolio.v2xbase.config;

import cn.com.ixvolio.v2xbase.exception.BusinessException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.filter.mgt.DefaultFilterChainManager;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShiroServiceImpl implements ShiroService {
    private static final Logger log = LoggerFactory.getLogger(ShiroServiceImpl.class);

    @Override
    public Map<String, String> loadFilterChainDefinitionMap() {
        // 权限控制map.从上到下执行,匹配上则不继续往下匹配
        Map<String, String> filterChainDefinitionMap = new LinkedHashMap<>();

        // swagger
        filterChainDefinitionMap.put("/swagger-ui.html", "noSessionCreation,anon");
        // noSessionCreation stops these requests from creating a session, and anon lets them
        // through without authentication.
        filterChainDefinitionMap.put("/swagger/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/webjars/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/swagger-resources/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/static/**", "noSessionCreation,anon");
        //登录
        filterChainDefinitionMap.put("/user/login", "noSessionCreation,anon");
        //初始化
        filterChainDefinitionMap.put("/user/init", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/user/isinit", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/user/generaterRandomInit", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/user/generaterRandom", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/menu/**", "noSessionCreation,anon");
        //所有注册
        filterChainDefinitionMap.put("/provision-enrollment-certificate/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/era2eca/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/ra2pca/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("**feign2pca**", "noSessionCreation,anon");


        // 其余接口需要token及对应角色
        //群体管理
        filterChainDefinitionMap.put("/appgroup/**", "noSessionCreation,authcToken,anyRole[101,102]");
        //审计员对于管理员进行审计
        filterChainDefinitionMap.put("/audit/**", "noSessionCreation,authcToken,anyRole[104,105]");
        //config  配置管理
        filterChainDefinitionMap.put("/ca/**", "noSessionCreation,authcToken,anyRole[101,102]");
        filterChainDefinitionMap.put("/group/**", "noSessionCreation,authcToken,anyRole[101,102]");
        //证书管理
        filterChainDefinitionMap.put("/certificate/**", "noSessionCreation,authcToken,anyRole[101,102,103,104,105]");
        //资产管理
        filterChainDefinitionMap.put("/resource/**", "noSessionCreation,authcToken,anyRole[101,102,103]");
        //RA管理
        filterChainDefinitionMap.put("/ra/**", "noSessionCreation,authcToken,anyRole[101,102,103]");
        filterChainDefinitionMap.put("/ma/**", "noSessionCreation,authcToken,anyRole[101,102,103]");
        filterChainDefinitionMap.put("/craca/**", "noSessionCreation,authcToken,anyRole[101,102,103]");
        //引擎域
        filterChainDefinitionMap.put("/engine/**", "noSessionCreation,authcToken,anyRole[101,102]");
        filterChainDefinitionMap.put("/cert/**", "noSessionCreation,authcToken,anyRole[101,102]");
        filterChainDefinitionMap.put("/role/**", "noSessionCreation,authcToken,anyRole[101,102,103,104,105]");
        filterChainDefinitionMap.put("/temp/**", "noSessionCreation,authcToken,anyRole[101,102]");
        // Placed last, so the open /user/login, /user/init and similar entries above match first;
        // a /user/login request never reaches this rule.
        filterChainDefinitionMap.put("/user/**", "noSessionCreation,authcToken,anyRole[101,102,103,104,105]");

        return filterChainDefinitionMap;
    }

    @Override
    public void updatePermission(ShiroFilterFactoryBean shiroFilterFactoryBean, Integer id, Boolean isRemoveSession) {
        // Locking on this instance keeps two concurrent rebuilds from interleaving their clear and
        // create steps.
        synchronized (this) {
            AbstractShiroFilter shiroFilter;
            try {
                // The cast relies on the factory producing an AbstractShiroFilter, as
                // ShiroFilterFactoryBean does. Any failure to obtain it is rethrown as a
                // BusinessException without the cause attached.
                shiroFilter = (AbstractShiroFilter) shiroFilterFactoryBean.getObject();
            } catch (Exception e) {
                throw new BusinessException("get ShiroFilter from shiroFilterFactoryBean error!");
            }

            // Both casts rely on Shiro's default path-matching resolver and chain manager being in
            // use; any other implementation would throw ClassCastException.
            PathMatchingFilterChainResolver filterChainResolver = (PathMatchingFilterChainResolver) shiroFilter.getFilterChainResolver();
            DefaultFilterChainManager manager = (DefaultFilterChainManager) filterChainResolver.getFilterChainManager();

            // 清空老的权限控制
            manager.getFilterChains().clear();

            // The factory bean's map is cleared along with the live chains, so the reloaded map is
            // the only source for the rebuilt chains.
            shiroFilterFactoryBean.getFilterChainDefinitionMap().clear();
            shiroFilterFactoryBean.setFilterChainDefinitionMap(loadFilterChainDefinitionMap());
            // 重新构建生成
            Map<String, String> chains = shiroFilterFactoryBean.getFilterChainDefinitionMap();
            for (Map.Entry<String, String> entry : chains.entrySet()) {
                String url = entry.getKey();
                String chainDefinition = entry.getValue();
                // createChain parses each definition in map order. For example,
                // "noSessionCreation,authcToken,anyRole[101,102]" becomes three filters, with
                // anyRole configured by [101,102].
                manager.createChain(url, chainDefinition);
            }

            log.info("--------------- 动态生成url权限成功！ ---------------");
            // A null id skips the role step.
            if (id != null){
                updatePermissionByRoleId(id, isRemoveSession);
            }
        }
    }

    @Override
    public void updatePermissionByRoleId(Integer id, Boolean isRemoveSession) {
            log.info("--------------- 动态修改用户权限成功！ ---------------");
    }

}
