package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.form.AppTemplateForm;
import cn.com.ixvolio.v2xbase.entity.po.AppTemplate;
import cn.com.ixvolio.v2xbase.entity.vo.AppTemplateVo;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

/**
 * App模板相关操作
 */
public interface IAppTemplateService {
    /**
     * 列表查询App模板列表
     * @param page
     * @param wrapper
     * @return
     */
    IPage<AppTemplateVo> pageAppTemplate(IPage<AppTemplate> page, QueryWrapper<AppTemplate> wrapper);

    /**
     * 根据Id查询App模板
     * @param id
     * @return
     */
    AppTemplateVo getAppTemplateById(String id);

    /**
     * 创建App模板
     * @param appTemplate
     * @return
     */
    boolean createAppTemplate(AppTemplateForm appTemplate);

    /**
     * 修改App模板
     * @param appTemplate
     * @param wrapper
     * @return
     */
    boolean modifyAppTemplate(AppTemplateForm appTemplate, UpdateWrapper<AppTemplate> wrapper);

    /**
     * 删除App模板
     * @param id
     * @return
     */
    boolean removeAppTemplate(String id);

    /**
     * 批量删除App模板
     * @param ids
     * @return
     */
    boolean batchRemoveAppTemplate(List<String> ids);
}
