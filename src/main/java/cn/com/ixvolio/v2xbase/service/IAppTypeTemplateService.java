package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.AppTypeTemplate;
import cn.com.ixvolio.v2xbase.exception.BusinessException;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

public interface IAppTypeTemplateService{
    /**
     * 查询所有列表
     * @return
     */
    List<AppTypeTemplate> listAppTypeTemplate();

    /**
     * 根据条件查询数据
     * @param page
     * @param wrapper
     * @return
     */
    IPage<AppTypeTemplate> pageAppTypeTemplate(IPage<AppTypeTemplate> page, QueryWrapper<AppTypeTemplate> wrapper);

    /**
     * 根据Id查询数据
     * @param id
     * @return
     */
    AppTypeTemplate getAppTypeTemplateById(String id);

    /**
     * 创建数据
     * @param appTypeTemplate
     * @return
     */
    boolean createAppTypeTemplate(AppTypeTemplate appTypeTemplate);

    /**
     * 修改数据
     * @param appTypeTemplate
     * @param wrapper
     * @return
     */
    boolean modifyAppTypeTemplate(AppTypeTemplate appTypeTemplate, UpdateWrapper<AppTypeTemplate> wrapper);

    /**
     * 删除数据
     * @param id
     * @return
     */
    boolean removeAppTypeTemplate(String id) throws BusinessException;

    /**
     * 批量删除
     * @param ids
     * @return
     */
    boolean batchRemoveAppTypeTemplate(List<String> ids) throws BusinessException;

}
