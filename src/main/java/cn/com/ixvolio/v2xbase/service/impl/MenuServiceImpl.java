/*
 * Keeps menu rows and their role links in step: menu rows go through the inherited MyBatis-Plus
 * methods and links go through IRoleMenuService. Writes invalidate the JetCache entry named
 * "menu::" keyed by menu id, which get fills, so any new write path must invalidate the same key.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.MenuMapper;
import cn.com.ixvolio.v2xbase.entity.param.MenuQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Menu;
import cn.com.ixvolio.v2xbase.service.IMenuService;
import cn.com.ixvolio.v2xbase.service.IRoleMenuService;

import com.alicp.jetcache.anno.CacheInvalidate;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.Cached;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class MenuServiceImpl extends ServiceImpl<MenuMapper, Menu> implements IMenuService {
    private static final Logger log = LoggerFactory.getLogger(MenuServiceImpl.class);

    @Autowired
    private IRoleMenuService roleMenuService;

    @Override
    @Transactional
    public boolean add(Menu menu) {
        // The menu is saved before its links so that menu.getId() after the insert is the id
        // written into them. The result reports only the menu insert, and an exception from the
        // link save rolls back both.
        boolean inserts = save(menu);
        roleMenuService.saveBatch(menu.getId(), menu.getRoleIds());
        return inserts;
    }

    @Override
    @CacheInvalidate(name = "menu::", key = "#id")
    public boolean delete(String id) {
        roleMenuService.removeByMenuId(id);
        return removeById(id);
    }

    @Override
    @Transactional
    @CacheInvalidate(name = "menu::", key = "#ids", multi = true)
    public boolean deleteIds(Set<String> ids) {
        // Links are cleared one id at a time, and multi = true invalidates one cache entry per id
        // in the set.
        for(String id: ids){
            roleMenuService.removeByMenuId(id);
        }
        return removeByIds(ids);
    }

    /**
     * 根据用户角色和menuid列出菜单
     *
     * @return
     */
    @Override
    public List<Menu> queryByRoleIds(Set<String> roleIds) {
        // 获取用户角色对应的菜单id
        Set<String> menuIds = roleMenuService.queryByRoleId(roleIds);
        // No role maps to any menu, which includes an empty roleIds, so an empty list is returned
        // without querying the menu table.
        if (menuIds.size() == 0) {
            return new ArrayList<>();
        }
        log.debug("query menu with menuIds:{}", menuIds);
        // 获取角色对应的菜单
        return listByIds(menuIds);
    }

    @Override
    @Transactional
    @CacheInvalidate(name = "menu::", key = "#menu.id")
    public boolean update(Menu menu) {
        // A null or empty roleIds leaves the existing links untouched; otherwise they are
        // replaced, and saveBatch repeats the removal itself.
        if (!CollectionUtils.isEmpty(menu.getRoleIds())) {
            roleMenuService.removeByMenuId(menu.getId());
            roleMenuService.saveBatch(menu.getId(), menu.getRoleIds());
        }

        return updateById(menu);
    }

    @Override
    @CacheInvalidate(name = "menu::", key = "#id")
    public boolean update(String id, String parentId) {
        // Only id and parentId are set on the entity handed to updateById, which moves the menu
        // under a new parent.
        Menu menu = new Menu();
        menu.setId(id);
        menu.setParentId(parentId);
        return updateById(menu);
    }

    /**
     * Cached both locally and remotely, and the cached Menu includes its role ids.
     */
    @Override
    @Cached(name = "menu::", key = "#id", cacheType = CacheType.BOTH)
    public Menu get(String id) {
        Menu menu = getById(id);

        if (menu != null) {
            Set<String> roleIds = roleMenuService.queryRoleIdsByMenuId(menu.getId());
            menu.setRoleIds(roleIds);
        }

        return menu;
    }

    @Override
    public List<Menu> query(MenuQueryParam menuQueryParam) {
        return baseMapper.queryAll();
    }

    @Override
    public List<Menu> queryByParentId(String id) {
        return list(new QueryWrapper<Menu>().eq("parent_id", id));
    }
}
