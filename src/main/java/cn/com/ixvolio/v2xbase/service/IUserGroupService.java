/*
 * Declares the user-group links for one user: saving a set of group ids, removing them all, and
 * reading back the ids or full Group records.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.Group;

import java.util.List;
import java.util.Set;

public interface IUserGroupService {
    boolean saveBatch(String userId, Set<String> groupId);

    boolean removeByUserId(String userId);

    Set<String> queryByUserId(String userId);

    /**
     * 获取用户所属用户组详情
     * @param userId
     * @return
     */
    List<Group> queryGroupByUserId(String userId);
}
