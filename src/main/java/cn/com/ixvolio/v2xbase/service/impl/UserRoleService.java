/*
 * Maintains the rows that link users to roles. It can replace a user's set of roles, delete a
 * user's links, read a user's role IDs, and find the links that hold any of a given set of roles.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.UserRoleMapper;
import cn.com.ixvolio.v2xbase.entity.po.UserRole;
import cn.com.ixvolio.v2xbase.service.IUserRoleService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserRoleService extends ServiceImpl<UserRoleMapper, UserRole> implements IUserRoleService {

    /**
     * 重建用户的角色关联
     */
    @Override
    @Transactional
    public boolean saveBatch(String userId, Set<String> roleIds) {
        // Null or empty roleIds returns false and leaves existing links untouched; clearing a
        // user's roles goes through removeByUserId.
        if (CollectionUtils.isEmpty(roleIds)) {
            return false;
        }
        removeByUserId(userId);
        Set<UserRole> userRoles = roleIds.stream()
                .map(roleId -> new UserRole(userId, roleId))
                .collect(Collectors.toSet());
        // This is the inherited batch insert; the removal above and this insert commit or roll
        // back together.
        return saveBatch(userRoles);
    }

    @Override
    public boolean removeByUserId(String userId) {
        QueryWrapper<UserRole> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(UserRole::getUserId, userId);
        return remove(queryWrapper);
    }

    /**
     * 查询用户的角色id
     */
    @Override
    public Set<String> queryByUserId(String userId) {
        // This is the same mapper query that RoleService.query uses to find a user's roles.
        return baseMapper.selectRoleIdsByUserId(userId);
    }

    /**
     * 查询持有这些角色的用户角色关联
     */
    @Override
    public List<UserRole> queryByRoleIds(Set<String> roleIds) {
        // Null or empty input returns an empty list at once instead of running a query with an
        // empty IN.
        if (CollectionUtils.isEmpty(roleIds)) {
            return new ArrayList<>();
        }
        QueryWrapper<UserRole> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(UserRole::getRoleId, roleIds);
        return list(queryWrapper);
    }
}
