/*
 * Role persistence service built on MyBatis-Plus. It offers plain CRUD by ID, a paged filter on
 * name, a list of child roles by parent IDs, and a user's roles, found by looking up role IDs in
 * UserRoleMapper and then fetching those roles in one batch.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.RoleMapper;
import cn.com.ixvolio.v2xbase.dao.UserRoleMapper;
import cn.com.ixvolio.v2xbase.entity.param.RoleQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Role;
import cn.com.ixvolio.v2xbase.service.IRoleService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleService extends ServiceImpl<RoleMapper, Role> implements IRoleService {

    @Autowired
    private UserRoleMapper userRoleMapper;

    @Override
    public Role get(String id) {
        return getById(id);
    }

    @Override
    public List<Role> getAll() {
        return list();
    }

    @Override
    public boolean add(Role role) {
        return save(role);
    }

    @Override
    public IPage<Role> query(Page page, RoleQueryParam roleQueryParam) {
        QueryWrapper<Role> queryWrapper = roleQueryParam.build();
        // The condition is added only for a non-blank name and is an exact match, not LIKE. With
        // no name, every row that passes BaseParam's conditions is paged.
        queryWrapper.eq(StringUtils.isNotBlank(roleQueryParam.getName()), "name", roleQueryParam.getName());
        return page(page, queryWrapper);
    }

    /**
     * 查询父角色下的角色
     */
    @Override
    public List<Role> queryByRole(RoleQueryParam roleQueryParam) {
        QueryWrapper<Role> queryWrapper = roleQueryParam.build();
        // When parentRoleIds is null or empty, the IN condition is dropped, so the result is every
        // role that passes the base conditions rather than no roles.
        queryWrapper.in(CollectionUtils.isNotEmpty(roleQueryParam.getParentRoleIds()), "parent_id", roleQueryParam.getParentRoleIds());
        return list(queryWrapper);
    }

    /**
     * 查询用户的角色
     *
     * @param userId 用户id
     */
    @Override
    public List<Role> query(String userId) {
        Set<String> roleIds = userRoleMapper.selectRoleIdsByUserId(userId);
        // A user with no role links gets a new empty list, and the second query is never run.
        if (CollectionUtils.isEmpty(roleIds)) {
            return new ArrayList<>();
        }
        // Roles are fetched by ID in one batch; an ID with no matching row is simply left out of
        // the result.
        return listByIds(roleIds);
    }

    @Override
    public boolean update(Role role) {
        return updateById(role);
    }

    @Override
    public boolean delete(String id) {
        return removeById(id);
    }
}
