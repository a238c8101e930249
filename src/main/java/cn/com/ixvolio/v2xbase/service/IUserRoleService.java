/*
 * Declares user-role links: saving or removing a user's role ids, reading them back, and listing
 * UserRole rows for a role set.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.UserRole;

import java.util.List;
import java.util.Set;

public interface IUserRoleService {
    boolean saveBatch(String userId, Set<String> roleIds);

    boolean removeByUserId(String userId);

    Set<String> queryByUserId(String userId);

    List<UserRole> queryByRoleIds(Set<String> roleIds);
}
