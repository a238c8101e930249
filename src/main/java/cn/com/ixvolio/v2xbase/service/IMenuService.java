/*
 * Declares menu operations on top of the MyBatis-Plus IService for Menu: lookups by id, parent or
 * role ids, a filtered query, add, two update overloads, and deletion.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.MenuQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Menu;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Set;

public interface IMenuService extends IService<Menu> {
    Menu get(String id);

    boolean add(Menu menu);

    List<Menu> query(MenuQueryParam param);

    List<Menu> queryByParentId(String parentId);

    boolean update(Menu menu);

    boolean update(String id, String name);

    boolean delete(String id);

    boolean deleteIds(Set<String> idSet);

    List<Menu> queryByRoleIds(Set<String> roleIds);
}
