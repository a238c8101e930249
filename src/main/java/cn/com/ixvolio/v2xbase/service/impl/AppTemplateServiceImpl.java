/*
 * Manages app templates together with their single type link in the app type relation table.
 * Create and modify write the template row and then a fresh type relation row. Deletes first check
 * four other relation tables for the app id and refuse while any of them has a row, then remove
 * the template and its type links. Every write runs in a transaction that rolls back on any
 * exception, and modify clears the "ra" cache.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.AppTemplateMapper;
import cn.com.ixvolio.v2xbase.dao.AppTypeRelationMapper;
import cn.com.ixvolio.v2xbase.entity.form.AppTemplateForm;
import cn.com.ixvolio.v2xbase.entity.po.AppTemplate;
import cn.com.ixvolio.v2xbase.entity.po.AppTypeRelation;
import cn.com.ixvolio.v2xbase.entity.vo.AppTemplateVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IAppGroupRelationService;
import cn.com.ixvolio.v2xbase.service.IAppPsidSspService;
import cn.com.ixvolio.v2xbase.service.IAppSspRelationService;
import cn.com.ixvolio.v2xbase.service.IAppTemplateService;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateAppRelationService;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AppTemplateServiceImpl extends ServiceImpl<AppTemplateMapper, AppTemplate> implements IAppTemplateService {

    /**
     * The type relation table is written through its mapper directly, not through a service.
     */
    @Autowired
    private AppTypeRelationMapper appTypeRelationMapper;

    /**
     * The next three services and this one are used only by the delete checks, each counting rows
     * whose app_id matches.
     */
    @Autowired
    ICrtTemplateAppRelationService crtTemplateAppRelationService;

    @Autowired
    IAppGroupRelationService appGroupRelationService;

    @Autowired
    IAppPsidSspService appPsidSspService;

    @Autowired
    IAppSspRelationService appSspRelationService;

    @Override
    public IPage<AppTemplateVo> pageAppTemplate(IPage<AppTemplate> page, QueryWrapper<AppTemplate> queryWrapper) {
        // The caller builds the whole wrapper, filters and sorting included. This method only
        // forwards it with the page to the mapper's custom query.
        return baseMapper.pageAppTemplate(page, queryWrapper);
    }

    @Override
    public AppTemplateVo getAppTemplateById(String id) {
        // Delegates the id lookup to the custom mapper query that builds the view object.
        return baseMapper.getAppTemplateById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean createAppTemplate(AppTemplateForm templateForm) {
        // Converts the form to an entity with no id set, so save assigns one.
        AppTemplate appTemplate = templateForm.toPo(AppTemplate.class);
        //插入应用模板
        boolean f = this.save(appTemplate);
        //插入应用模板和类型关联表
        AppTypeRelation appTypeRelation = AppTypeRelation.builder()
                .appId(appTemplate.getId())
                .typeId(templateForm.getTypeId())
                .build();
        // The insert needs appTemplate.getId(), which is only set once save has returned. Moving
        // this above save would link a null app id.
        int count = appTypeRelationMapper.insert(appTypeRelation);
        // A false result does not roll back by itself; only an exception does. The caller learns
        // of a partial failure only through this value.
        return f && count > 0;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    @CacheEvict(value = "ra", allEntries = true)
    public boolean modifyAppTemplate(AppTemplateForm templateForm, UpdateWrapper<AppTemplate> updateWrapper) {
        // This overload copies the form's id into the entity, so the relation rows below are keyed
        // by that id.
        AppTemplate appTemplate = templateForm.toPo(templateForm.getId(), AppTemplate.class);
        //修改应用模板
        boolean f = this.update(appTemplate, updateWrapper);
        //更新应用模板和类型关联表
        QueryWrapper<AppTypeRelation> queryWrapper = new QueryWrapper<>();
        // Old type links are removed by app id before the new one is inserted. This keeps exactly
        // one type row per template when the type changes.
        queryWrapper.eq("app_id", appTemplate.getId());
        // A template without a type relation yet has none to delete, which is no failure.
        appTypeRelationMapper.delete(queryWrapper);
        AppTypeRelation appTypeRelation = AppTypeRelation.builder()
                .appId(appTemplate.getId())
                .typeId(templateForm.getTypeId())
                .build();
        // The type row is always replaced, even if the type id is unchanged. The "ra" cache is
        // cleared only after the method returns without an exception.
        int count = appTypeRelationMapper.insert(appTypeRelation);
        return f && count > 0;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeAppTemplate(String id) {
        // The four checks run in order, and the first table with a row decides the message. The
        // last two checks share the same message.
        if (crtTemplateAppRelationService.count((Wrapper) new QueryWrapper().eq("app_id", id)) > 0) {
            throw new BusinessException("已经和证书模板绑定，无法删除");
        }
        if (this.appGroupRelationService.count((Wrapper) new QueryWrapper().eq("app_id", id)) > 0) {
            throw new BusinessException("已经和证书权限组绑定，无法删除");
        }
        if (appSspRelationService.count((Wrapper) new QueryWrapper().eq("app_id", id)) > 0) {
            throw new BusinessException("已经和服务特定权限绑定，无法删除");
        }
        if (appPsidSspService.count((Wrapper) new QueryWrapper().eq("app_id", id)) > 0) {
            throw new BusinessException("已经和服务特定权限绑定，无法删除");
        }
        //删除应用模板表
        boolean f = this.removeById(id);
        //删除应用模板和类型关联表数据
        QueryWrapper<AppTypeRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("app_id", id);
        int count = appTypeRelationMapper.delete(queryWrapper);
        // The method returns false when the template had no type relation row, because count is 0
        // even though the template itself was removed. That case still commits.
        return f && count > 0;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean batchRemoveAppTemplate(List<String> idList) {
        // Each check counts over the whole id list with IN. So one bound template blocks deletion
        // of all of them, and the message does not say which id.
        if (crtTemplateAppRelationService.count((Wrapper) new QueryWrapper().in("app_id", idList)) > 0) {
            throw new BusinessException("已经和证书模板绑定，无法删除");
        }
        if (this.appGroupRelationService.count((Wrapper) new QueryWrapper().in("app_id", idList)) > 0) {
            throw new BusinessException("已经和证书权限组绑定，无法删除");
        }
        if (appSspRelationService.count((Wrapper) new QueryWrapper().in("app_id", idList)) > 0) {
            throw new BusinessException("已经和服务特定权限绑定，无法删除");
        }
        if (appPsidSspService.count((Wrapper) new QueryWrapper().in("app_id", idList)) > 0) {
            throw new BusinessException("已经和服务特定权限绑定，无法删除");
        }
        //删除应用模板表
        boolean f = this.removeByIds(idList);
        //删除应用模板和类型关联表数据
        QueryWrapper<AppTypeRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("app_id", idList);
        int count = appTypeRelationMapper.delete(queryWrapper);
        // count counts type rows across all ids. For example, for ids {1, 2} where only 1 has a
        // type row, count is 1 and the method returns true.
        return f && count > 0;
    }
}
