/*
 * Maintains group-to-role links as a replaceable set. saveBatch deletes a group's existing links
 * and inserts one row per role id inside a transaction, so a failed insert also restores the
 * deleted links. Removal and lookup filter on the group id.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.GroupRoleMapper;
import cn.com.ixvolio.v2xbase.entity.po.GroupRole;
import cn.com.ixvolio.v2xbase.service.IGroupRoleService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupRoleService extends ServiceImpl<GroupRoleMapper, GroupRole> implements IGroupRoleService {


    private final static Logger log = LoggerFactory.getLogger(GroupRoleService.class);

    @Override
    @Transactional
    public boolean saveBatch(String groupId, Set<String> roleIds) {
        // Null or empty input returns false and leaves the current links untouched.
        if (CollectionUtils.isEmpty(roleIds)) {
            return false;
        }
        removeByGroupId(groupId);
        Set<GroupRole> groupRoles = roleIds.stream()
                .map(roleId -> new GroupRole(groupId, roleId))
                .collect(Collectors.toSet());
        // Uses the inherited collection overload; for example, roles {r1, r2} for group g produce
        // the rows (g, r1) and (g, r2).
        return saveBatch(groupRoles);
    }

    @Override
    public boolean removeByGroupId(String groupId) {
        QueryWrapper<GroupRole> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(GroupRole::getGroupId, groupId);
        return remove(queryWrapper);
    }

    @Override
    public Set<String> queryByGroupId(String groupId) {
        QueryWrapper<GroupRole> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(GroupRole::getGroupId, groupId);
        // Returns the role ids of the group, or an empty set when it has none.
        return list(queryWrapper).stream().map(GroupRole::getRoleId).collect(Collectors.toSet());
    }
}
