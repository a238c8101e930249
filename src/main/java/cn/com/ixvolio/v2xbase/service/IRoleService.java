/*
 * Declares role lookups by id, a full list, paged and unpaged queries by RoleQueryParam, a keyword
 * query, and add, update and delete that report success.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.RoleQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Role;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

public interface IRoleService {

    Role get(String id);

    List<Role> getAll();

    boolean add(Role role);

    IPage<Role> query(Page page, RoleQueryParam param);

    List<Role> queryByRole(RoleQueryParam param);

    List<Role> query(String key);

    boolean update(Role role);

    boolean delete(String id);
}
