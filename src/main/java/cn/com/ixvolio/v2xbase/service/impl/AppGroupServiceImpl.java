/*
 * Manages app groups together with their app-id links, which IAppGroupRelationService holds.
 * Removal is blocked while any certificate-template request or issue relation still points at a
 * group. Paging and single lookup use custom mapper queries that alias the group table as a, so
 * wrapper columns are written as a.id. Creation and modification save the group row first and then
 * pass its type, id and psidRangeIds to the relation service's saveBatch, so that service's
 * replace-all and type-3 rules apply here. Each removal checks both template relations by
 * group_id, then deletes the group rows and their links inside one transaction.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.AppGroupMapper;
import cn.com.ixvolio.v2xbase.entity.param.AppGroupQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppGroup;
import cn.com.ixvolio.v2xbase.entity.vo.AppGroupVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IAppGroupRelationService;
import cn.com.ixvolio.v2xbase.service.IAppGroupService;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateIssueRelationService;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateRequestRelationService;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.springboot.cloud.common.web.entity.po.BasePo;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class AppGroupServiceImpl extends ServiceImpl<AppGroupMapper, AppGroup> implements IAppGroupService {

    @Autowired
    IAppGroupRelationService appGroupRelationService;

    @Autowired
    ICrtTemplateRequestRelationService crtTemplateRequestRelationService;

    @Autowired
    ICrtTemplateIssueRelationService crtTemplateIssueRelationService;
    @Override
    public List<AppGroup> listAppGroup() {
        return list();
    }

    @Override
    public IPage<AppGroupVo> pageAppGroup(IPage<AppGroup> page, AppGroupQueryParam appGroupQueryParam) {
        // Filters come from the query param, and ordering by a.id descending puts the highest ids
        // first.
        QueryWrapper<AppGroup> queryWrapper = appGroupQueryParam.build();
        queryWrapper.orderByDesc("a.id");
        return baseMapper.pageAppGroupVo(page, queryWrapper);
    }

    @Override
    public AppGroupVo getAppGroupById(String id) {
        QueryWrapper<AppGroup> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("a.id", id);
        return baseMapper.queryAppGroupVo(queryWrapper);
    }

    @Override
    @Transactional
    public boolean add(AppGroup appGroup){
        // The relation call below reads appGroup.getId() after save, so it depends on the id being
        // set on the entity by then.
        boolean inserts = save(appGroup);
        if(!inserts){
            throw new BusinessException("add AppGroup failed!");
        }
        // For type 3 with no psidRangeIds this returns false, which throws and rolls back the
        // group insert. Any other type only clears links and returns true.
        inserts = appGroupRelationService.saveBatch(appGroup.getType(), appGroup.getId(), appGroup.getPsidRangeIds());
        if(!inserts){
            throw new BusinessException("add AppGroup failed!");
        }
        return inserts;
    }

    /**
     * Each call drops every entry of the ra cache.
     */
    @Override
    @Transactional
    @CacheEvict(value = "ra", allEntries = true)
    public boolean modifyAppGroup(AppGroup appGroup) {
        // Type 2 groups have both chain-length fields forced to -1 before the update.
        if (2 == appGroup.getType()) {
            appGroup.setMinChainLength(-1);
            appGroup.setChainLengthRange(-1);
        }
        boolean isSuccess = updateById(appGroup);
        // Unlike add, this ignores the relation result. A type 3 group with no psidRangeIds keeps
        // its old links, and the return reflects only the row update.
        appGroupRelationService.saveBatch(appGroup.getType(), appGroup.getId(), appGroup.getPsidRangeIds());
        return isSuccess;
    }

    @Override
    @Transactional
    public boolean removeAppGroup(String id) {
        // Any request-template relation with this group_id aborts with BusinessException before
        // anything is deleted, and the issue check below does the same.
        if (crtTemplateRequestRelationService.count((Wrapper) new QueryWrapper().eq("group_id", id)) > 0) {
            throw new BusinessException("已经绑定证书模板，无法删除");
        }
        if (crtTemplateIssueRelationService.count((Wrapper) new QueryWrapper().eq("group_id", id)) > 0) {
            throw new BusinessException("已经绑定证书模板，无法删除");
        }
        // The removeById result is not checked, so the returned value comes from the link removal.
        removeById(id);
        return appGroupRelationService.removeByGroupId(id);
    }

    @Override
    @Transactional
    public boolean batchRemoveAppGroup(Set<String> idList) {
        // An empty or null set returns false with no checks or deletes.
        if (CollectionUtils.isEmpty(idList)) {
            return false;
        }
        // One bound id anywhere in the set blocks the whole batch.
        if (crtTemplateRequestRelationService.count((Wrapper) new QueryWrapper().in("group_id", idList)) > 0) {
            throw new BusinessException("已经绑定证书模板，无法删除");
        }
        if (crtTemplateIssueRelationService.count((Wrapper) new QueryWrapper().in("group_id", idList)) > 0) {
            throw new BusinessException("已经绑定证书模板，无法删除");
        }
        QueryWrapper<AppGroup> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(BasePo::getId, idList);
        boolean isOk = remove(queryWrapper);
        // If no group row matched, the exception rolls back the transaction. Otherwise the result
        // comes from removing the links.
        if (!isOk) {
            throw new BusinessException("batch delete failed");
        }
        return appGroupRelationService.removeByGroupIds(idList);
    }
}
