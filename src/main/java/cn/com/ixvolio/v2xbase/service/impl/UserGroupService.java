/*
 * Maintains the rows that link users to groups. It can replace a user's whole set of groups,
 * delete all of a user's links, and read a user's group IDs or full group records.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.UserGroupMapper;
import cn.com.ixvolio.v2xbase.entity.po.Group;
import cn.com.ixvolio.v2xbase.entity.po.UserGroup;
import cn.com.ixvolio.v2xbase.service.IUserGroupService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserGroupService extends ServiceImpl<UserGroupMapper, UserGroup> implements IUserGroupService {

    /**
     * 重建用户的用户组关联
     */
    @Override
    @Transactional
    public boolean saveBatch(String userId, Set<String> groupIds) {
        // Null or empty input returns false before anything is deleted, so this method cannot
        // clear a user's groups; removeByUserId does that.
        if (CollectionUtils.isEmpty(groupIds)) {
            return false;
        }
        // The delete and the insert run in one transaction, so a runtime failure during the insert
        // rolls back the delete and the old links remain.
        removeByUserId(userId);
        Set<UserGroup> userGroups = groupIds.stream()
                .map(groupId -> new UserGroup(userId, groupId))
                .collect(Collectors.toSet());
        // This calls the inherited one-argument saveBatch(Collection); it is not a recursive call
        // to this method.
        return saveBatch(userGroups);
    }

    @Override
    public boolean removeByUserId(String userId) {
        QueryWrapper<UserGroup> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(UserGroup::getUserId, userId);
        return remove(queryWrapper);
    }

    /**
     * 查询用户的用户组id
     */
    @Override
    public Set<String> queryByUserId(String userId) {
        QueryWrapper<UserGroup> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(UserGroup::getUserId, userId);
        // Returns an empty set when the user has no links.
        return list(queryWrapper).stream().map(UserGroup::getGroupId).collect(Collectors.toSet());
    }

    @Override
    public List<Group> queryGroupByUserId(String userId) {
        return baseMapper.queryGroupByUserId(userId);
    }
}
