package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.AppGroupQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppGroup;
import cn.com.ixvolio.v2xbase.entity.vo.AppGroupVo;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;
import java.util.Set;

public interface IAppGroupService  {
    /**
     * 查询所有应用组信息
     *
     * @return
     */
    List<AppGroup> listAppGroup();
    /**
     * 分页查询应用组信息
     * @param page
     * @param appGroupQueryParam
     * @return
     */
    IPage<AppGroupVo> pageAppGroup(IPage<AppGroup> page, AppGroupQueryParam appGroupQueryParam);

    /**
     * 根据ID查询应用组信息
     * @param id
     * @return
     */
    AppGroupVo getAppGroupById(String id);

    /**
     * 创建组信息
     * @param appGroup
     * @return
     */
    boolean add(AppGroup appGroup);

    /**
     * 修改组信息
     * @param appGroup
     * @return
     */
    boolean modifyAppGroup(AppGroup appGroup);


    /**
     * 删除组信息
     * @param id
     * @return
     */
    boolean removeAppGroup(String id);

    /**
     * 批量删除组信息
     * @param ids
     * @return
     */
    boolean batchRemoveAppGroup(Set<String> ids);

}
