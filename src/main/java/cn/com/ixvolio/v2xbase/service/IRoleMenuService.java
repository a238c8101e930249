/*
 * Declares lookups between role ids and menu ids, plus saving and removing a menu's set.
 */
package cn.com.ixvolio.v2xbase.service;

import java.util.Set;

public interface IRoleMenuService{
    Set<String> queryByRoleId(Set<String> roleIds);

    Set<String> queryRoleIdsByMenuId(String id);

    boolean saveBatch(String id, Set<String> menuSet);

    boolean removeByMenuId(String id);
}
