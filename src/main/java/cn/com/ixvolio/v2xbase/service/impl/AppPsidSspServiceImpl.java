/*
 * Manages app PSID SSP records. Paging and lookups use custom mapper queries that return view
 * objects. Deleting an id is refused while a certificate template relation refers to it through
 * app_id. Updates clear the "ra" cache.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.AppPsidSspMapper;
import cn.com.ixvolio.v2xbase.entity.param.AppPsidSspQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppPsidSsp;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidSspVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IAppPsidSspService;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateAppRelationService;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class AppPsidSspServiceImpl extends ServiceImpl<AppPsidSspMapper, AppPsidSsp> implements IAppPsidSspService {

    @Autowired
    @Lazy
    ICrtTemplateAppRelationService crtTemplateAppRelationService;

    @Override
    public IPage<AppPsidSspVo> pageAppPsidSsp(IPage<AppPsidSsp> page, AppPsidSspQueryParam appPsidSspQueryParam) {

        QueryWrapper<AppPsidSsp> queryWrapper = appPsidSspQueryParam.build();
        // The descending a.id sort is added to whatever filters appPsidSspQueryParam put into the
        // wrapper. The alias "a" must match the mapper's paging query.
        queryWrapper.orderByDesc("a.id");
        return baseMapper.pageAppPsidSspVo(page, queryWrapper);
    }

    @Override
    public AppPsidSspVo getAppPsidSspById(String id) {

        QueryWrapper<AppPsidSsp> queryWrapper = new QueryWrapper<>();
        // The lookup matches the string id against the aliased a.id column of the mapper's
        // single-row query.
        queryWrapper.eq("a.id", id);

        return baseMapper.queryAppPsidSspVo(queryWrapper);
    }

    /**
     * The template relation check must come before removeById, because the thrown
     * BusinessException is the only thing that stops a linked record from being deleted.
     */
    @Override
    public boolean removeAppPsidSsp(String id) {
        //是否已经关联证书模板
        if (this.crtTemplateAppRelationService.count((Wrapper) new QueryWrapper().eq("app_id", id)) > 0)
            throw new BusinessException("已经和证书模板绑定，无法删除");
        return removeById(id);
    }

    @Override
    public boolean batchRemoveAppPsidSsp(Set<String> idList) {
        // All ids are checked before removeByIds runs. For example, with ids {1, 2} where only 2
        // is linked, nothing is deleted. An empty set skips straight to removeByIds.
        for (String id : idList) {
            //是否已经关联证书模板
            if (this.crtTemplateAppRelationService.count((Wrapper) new QueryWrapper().eq("app_id", id)) > 0)
                throw new BusinessException("已经和证书模板绑定，无法删除");
        }
        return removeByIds(idList);
    }

    /**
     * Eviction of every "ra" entry happens after a successful update. An exception from updateById
     * leaves the cache untouched.
     */
    @Override
    @CacheEvict(value = "ra", allEntries = true)
    public boolean modifyAppPsidSsp(AppPsidSsp appPsidSsp) {
        return updateById(appPsidSsp);
    }
}
