package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.GroupQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Group;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * 组信息表 服务类
 * </p>
 */
public interface IGroupService extends IService<Group> {
    /**
     * 根据id查询组
     * @param id
     * @return
     */
    Group get(String id);

    /**
     * 创建组
     * @param group
     * @return
     */
    boolean add(Group group);

    /**
     * 分页查询组
     * @param page
     * @param groupParam
     * @return
     */
    IPage<Group> query(Page<Group> page, GroupQueryParam groupParam);

    /**
     * 根据角色查询组
     * @param page
     * @param groupParam
     * @return
     */
    IPage<Group> queryByRole(Page<Group> page, GroupQueryParam groupParam);

    /**
     * 根据父Id查询组信息
     * @param parentId
     * @return
     */
    List<Group> queryByParentId(String parentId);

    /**
     * 修改组
     * @param group
     * @return
     */
    boolean update(Group group);

    /**
     * 删除组
     * @param id
     * @return
     */
    boolean delete(String id);
}
