/*
 * Reads and rewrites the role-to-menu link table in both directions: menu ids for a set of roles,
 * role ids for one menu, and replacement or removal of all links of a menu. Results are collected
 * into sets, so a menu reachable through several roles, or a role linked twice, appears once.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.RoleMenuMapper;
import cn.com.ixvolio.v2xbase.entity.po.RoleMenu;
import cn.com.ixvolio.v2xbase.service.IRoleMenuService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleMenuService extends ServiceImpl<RoleMenuMapper, RoleMenu> implements IRoleMenuService {

    private static final Logger log = LoggerFactory.getLogger(RoleMenuService.class);

    /**
     * 查询角色对应的菜单id
     *
     * @param roleIds 用户的角色
     * @return
     */
    @Override
    public Set<String> queryByRoleId(Set<String> roleIds) {
        // 没有角色，也就没有菜单
        if (CollectionUtils.isEmpty(roleIds)) {
            return new HashSet<>();
        }
        QueryWrapper<RoleMenu> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("role_id", roleIds);
        // Example: roles {r1, r2} with links r1-m1, r2-m1 and r2-m2 return rows for all three
        // links and give the set {m1, m2}.
        List<RoleMenu> roleMenus = list(queryWrapper);

        // 过滤角色菜单，只查询菜单id返回
        Set<String> menuIds = roleMenus.stream().map(RoleMenu::getMenuId).collect(Collectors.toSet());
        return menuIds;
    }

    /**
     * 查询菜单id对应的角色id
     *
     * @param menuId menu id
     * @return
     */
    @Override
    public Set<String> queryRoleIdsByMenuId(String menuId) {
        QueryWrapper<RoleMenu> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("menu_id", menuId);
        List<RoleMenu> roleMenus = list(queryWrapper);

        // 过滤角色ids，只返回角色id
        Set<String> roleIds = roleMenus.stream().map(RoleMenu::getRoleId).collect(Collectors.toSet());
        // 没有角色
        if (roleIds.size() == 0) {
            return new HashSet<>();
        }
        return roleIds;
    }

    /**
     * 批量保存菜单角色
     *
     * @param menuId  菜单id
     * @param roleIds 角色ids
     * @return
     */
    @Override
    @Transactional
    public boolean saveBatch(String menuId, Set<String> roleIds) {
        // An empty or null roleIds returns false before the delete, so the menu's existing links
        // stay as they were.
        if (CollectionUtils.isEmpty(roleIds)) {
            return false;
        }
        // 先删除菜单对应的角色
        removeByMenuId(menuId);
        // 创建新的
        Set<RoleMenu> roleMenus = roleIds.stream().map(roleId -> new RoleMenu(menuId, roleId)).collect(Collectors.toSet());
        // The delete and the insert share this transaction, so a failed insert rolls back the
        // delete as well.
        return saveBatch(roleMenus);
    }

    /**
     * 删除菜单对应的关联数据
     *
     * @param menuId 菜单id
     * @return
     */
    @Override
    public boolean removeByMenuId(String menuId) {
        QueryWrapper<RoleMenu> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(RoleMenu::getMenuId, menuId);
        // Returns true only when at least one link row was deleted, so a menu with no links gives
        // false.
        return remove(queryWrapper);
    }
}
