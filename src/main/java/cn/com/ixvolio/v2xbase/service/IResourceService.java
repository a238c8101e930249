/*
 * Declares resource operations: a single lookup, a full list, and paged queries by
 * ResourceQueryParam, one of which takes a Page of User. It also has a keyword list query, plus
 * add, update and delete that return success flags.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.ResourceQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Resource;
import cn.com.ixvolio.v2xbase.entity.po.User;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

public interface IResourceService {

    Resource get(String id);

    boolean add(Resource resource);

    IPage<Resource> query(Page page, ResourceQueryParam param);

    IPage<Resource> queryByRole(Page<User> page, ResourceQueryParam param);

    List<Resource> getAll();

    List<Resource> query(String key);

    boolean update(Resource resource);

    boolean delete(String id);
}
