/*
 * Declares role-resource links from both sides: saving an id set for one role or one resource,
 * removing by either, and reading ids or RoleResource rows back.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.RoleResource;

import java.util.List;
import java.util.Set;

public interface IRoleResourceService {
    boolean saveBatch(String roleId, Set<String> resourceIds);

    boolean saveBatchByResourceId(String resourceId, Set<String> roleIds);

    boolean removeByRoleId(String roleId);

    boolean removeByResourceId(String resourceId);

    Set<String> queryByRoleId(String id);

    Set<String> queryByResourceId(String id);

    List<RoleResource> queryByRoleIds(Set<String> ids);
}
