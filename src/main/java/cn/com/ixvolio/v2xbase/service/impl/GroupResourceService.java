/*
 * Maintains the links between a group and its resources in one mapping table. saveBatch replaces a
 * group's whole resource set: it deletes every existing link for the group, then inserts one row
 * per given resource id. removeByGroupId and queryByGroupId use the same group-id condition. The
 * resources a user can reach come from a custom mapper query.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.GroupResourceMapper;
import cn.com.ixvolio.v2xbase.entity.po.GroupResource;
import cn.com.ixvolio.v2xbase.entity.po.Resource;
import cn.com.ixvolio.v2xbase.entity.po.RoleResource;
import cn.com.ixvolio.v2xbase.service.IGroupResourceService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class GroupResourceService extends ServiceImpl<GroupResourceMapper, GroupResource> implements IGroupResourceService {

    private final static Logger log = LoggerFactory.getLogger(GroupResourceService.class);

    @Override
    public boolean saveBatch(String groupId, Set<String> resourceIds) {
        // A null or empty set returns false before anything is deleted, so the group's existing
        // links are kept.
        if (CollectionUtils.isEmpty(resourceIds)) {
            return false;
        }
        // Deleting first makes this a full replace: any id left out of resourceIds loses its link.
        removeByGroupId(groupId);
        Set<GroupResource> groupResources = resourceIds.stream()
                .map(resourceId -> new GroupResource(groupId, resourceId))
                .collect(Collectors.toSet());
        // Calls the inherited collection overload, not this method.
        return saveBatch(groupResources);
    }

    @Override
    public boolean removeByGroupId(String groupId) {
        QueryWrapper<GroupResource> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(GroupResource::getGroupId, groupId);
        return remove(queryWrapper);
    }

    @Override
    public Set<String> queryByGroupId(String groupId) {
        QueryWrapper<GroupResource> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(GroupResource::getGroupId, groupId);
        // Returns an empty set when the group has no links.
        return list(queryWrapper).stream().map(GroupResource::getResourceId).collect(Collectors.toSet());
    }

    @Override
    public List<RoleResource> queryByGroupIds(Set<String> groupId) {
        return null;
    }

    @Override
    public List<Resource> queryResourceByUserId(String userId) {
        return baseMapper.queryResourceByUserId(userId);
    }
}
