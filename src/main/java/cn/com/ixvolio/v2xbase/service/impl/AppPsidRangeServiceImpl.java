/*
 * Manages PSID range records for apps. Paging and single lookups go through custom mapper queries
 * that return view objects. Deleting an id is refused while any app-group relation row has that id
 * in app_id. Updates clear every entry of the "ra" cache. Filters and sorts name the main table as
 * "a".
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.AppPsidRangeMapper;
import cn.com.ixvolio.v2xbase.entity.param.AppPsidRangeQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppPsidRange;
import cn.com.ixvolio.v2xbase.entity.po.AppPsidSsp;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidRangeVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IAppGroupRelationService;
import cn.com.ixvolio.v2xbase.service.IAppPsidRangeService;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;

@Service
public class AppPsidRangeServiceImpl extends ServiceImpl<AppPsidRangeMapper, AppPsidRange> implements IAppPsidRangeService {

    @Autowired
    IAppGroupRelationService appGroupRelationService;

    @Override
    public IPage<AppPsidRangeVo> pageAppPsidSsp(IPage<AppPsidRange> page, AppPsidRangeQueryParam appPsidRangeQueryParam) {

        QueryWrapper<AppPsidRange> queryWrapper = appPsidRangeQueryParam.build();
        // Adds a descending sort on a.id after the filters that the query param built. The "a."
        // prefix must match the table alias used by the mapper's paging query.
        queryWrapper.orderByDesc("a.id");
        return baseMapper.pageAppPsidRangeVo(page, queryWrapper);
    }

    @Override
    public AppPsidRangeVo getAppPsidRangeById(String id) {

        QueryWrapper<AppPsidSsp> queryWrapper = new QueryWrapper<>();
        // The id is matched as a string against a.id, and the mapper query builds the single view
        // object from that row.
        queryWrapper.eq("a.id", id);

        return baseMapper.queryAppPsidRangeVo(queryWrapper);
    }

    /**
     * The relation count runs first and throws BusinessException when it is above zero, so a
     * linked id never reaches removeById.
     */
    @Override
    public boolean removeAppPsidRange(String id) {
        //是否已经关联证书PSID SSP Range
        if (this.appGroupRelationService.count((Wrapper) new QueryWrapper().eq("app_id", id)) > 0)
            throw new BusinessException("已经和证书PSID SSP Range 关联，无法删除");
        return removeById(id);
    }

    @Override
    public boolean batchRemoveAppPsidRange(Set<String> idList) {
        // Every id is checked before anything is removed, so one linked id aborts the whole batch
        // with no rows deleted. An empty set skips the loop and goes straight to removeByIds.
        for (String id : idList) {
            //是否已经关联证书PSID SSP Range
            if (this.appGroupRelationService.count((Wrapper) new QueryWrapper().eq("app_id", id)) > 0)
                throw new BusinessException("已经和证书PSID SSP Range 关联，无法删除");
        }
        return removeByIds(idList);
    }

    /**
     * The "ra" cache is cleared only after updateById returns. If the update throws, cached
     * entries are kept.
     */
    @Override
    @CacheEvict(value = "ra", allEntries = true)
    public boolean modifyAppPsidRange(AppPsidRange appPsidRange) {
        return updateById(appPsidRange);
    }
}
