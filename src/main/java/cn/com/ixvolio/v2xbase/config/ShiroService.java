/*
 * Contract for building Shiro's URL-to-filter-chain map and rebuilding it at runtime, with an
 * optional per-role follow-up step.
 */
package cn.com.ixvolio.v2xbase.config;

import java.util.Map;

import org.apache.shiro.spring.web.ShiroFilterFactoryBean;

public interface ShiroService {
    
    /**
     * 初始化权限
     */
    Map<String, String> loadFilterChainDefinitionMap();

    /**
     * 修改权限
     *  @param shiroFilterFactoryBean shiroFilter
     * @param id
     * @param isRemoveSession
     */
    void updatePermission(ShiroFilterFactoryBean shiroFilterFactoryBean, Integer id, Boolean isRemoveSession);

    /**
     * 修改权限
     */
    void updatePermissionByRoleId(Integer id, Boolean isRemoveSession);


}
