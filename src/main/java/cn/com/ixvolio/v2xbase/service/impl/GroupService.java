/*
 * Manages groups together with their role and resource links, which are kept in separate tables
 * through IGroupRoleService and IGroupResourceService. Adding and deleting a group touch all three
 * tables in one transaction, while update changes only the group row. Single-group reads are
 * cached under the group:: name, keyed by id, and delete and update invalidate that entry. Paged
 * queries either filter the group table directly or go through a custom role-based mapper query.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.GroupMapper;
import cn.com.ixvolio.v2xbase.entity.param.GroupQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Group;
import cn.com.ixvolio.v2xbase.service.IGroupResourceService;
import cn.com.ixvolio.v2xbase.service.IGroupRoleService;
import cn.com.ixvolio.v2xbase.service.IGroupService;

import com.alicp.jetcache.anno.CacheInvalidate;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.Cached;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupService extends ServiceImpl<GroupMapper, Group> implements IGroupService {

    private final static Logger log = LoggerFactory.getLogger(GroupService.class);
    @Autowired
    private IGroupRoleService groupRoleService;
    @Autowired
    private IGroupResourceService groupResourceService;


    @Override
    @Transactional
    public boolean add(Group group) {
        // The group must be saved first so its id exists for the link rows. Empty role or resource
        // sets simply add no links, and the result reflects only the group insert.
        boolean inserts = save(group);
        groupRoleService.saveBatch(group.getId(), group.getRoleIds());
        groupResourceService.saveBatch(group.getId(), group.getResourceIds());
        return inserts;
    }

    @Override
    @Transactional
    @CacheInvalidate(name = "group::", key = "#id")
    public boolean delete(String id) {
        // Links are removed before the group row, and all three deletions share one transaction.
        groupRoleService.removeByGroupId(id);
        groupResourceService.removeByGroupId(id);
        return removeById(id);
    }

    @Override
    @CacheInvalidate(name = "group::", key = "#group.id")
    public boolean update(Group group) {
        // Role and resource links are not touched here.
        return updateById(group);
    }

    /**
     * CacheType.BOTH keeps entries in both the local and the remote JetCache cache.
     */
    @Override
    @Cached(name = "group::", key = "#id", cacheType = CacheType.BOTH)
    public Group get(String id) {
        return getById(id);
    }

    @Override
    public IPage<Group> query(Page<Group> page, GroupQueryParam groupQueryParam) {
        QueryWrapper<Group> queryWrapper = groupQueryParam.build();
        // The name condition is added only when the name is not blank, on top of whatever the
        // parameter's build method produced.
        queryWrapper.eq(StringUtils.isNotBlank(groupQueryParam.getName()), "name", groupQueryParam.getName());
        return page(page, queryWrapper);
    }

    @Override
    public IPage<Group> queryByRole(Page<Group> page, GroupQueryParam groupQueryParam) {
        // The mapper fills in the total on the page passed to it; its records, total, current and
        // size are then copied into a new Page for the result.
        List<Group> groups = baseMapper.selectGroupListPage(page, groupQueryParam.getRoleIds());
        IPage<Group> groupIPage = new Page<>();
        groupIPage.setRecords(groups);
        groupIPage.setTotal(page.getTotal());
        groupIPage.setCurrent(page.getCurrent());
        groupIPage.setSize(page.getSize());
        return groupIPage;
    }

    @Override
    public List<Group> queryByParentId(String id) {
        // Returns direct children only, matched on parent_id.
        return list(new QueryWrapper<Group>().eq("parent_id", id));
    }
}
