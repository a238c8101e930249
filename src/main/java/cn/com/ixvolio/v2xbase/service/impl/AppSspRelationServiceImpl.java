/*
 * Keeps the links between one SSP id and a set of app ids. Each save replaces them wholesale: all
 * existing rows for the SSP are removed, then one row is inserted per app id. The removal methods
 * filter by ssp id, either as an equality or as an IN list.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.AppSspRelationMapper;
import cn.com.ixvolio.v2xbase.entity.po.AppSspRelation;
import cn.com.ixvolio.v2xbase.service.IAppSspRelationService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class AppSspRelationServiceImpl extends ServiceImpl<AppSspRelationMapper, AppSspRelation> implements IAppSspRelationService {

    @Override
    public boolean saveBatch(String sspId, Set<String> appIds) {
        // No old relations to remove is no failure: an empty set leaves none.
        removeBySspId(sspId);
        // This check runs after the old rows are gone. So a null or empty appIds clears every link
        // for the SSP and still reports true.
        if (CollectionUtils.isEmpty(appIds))
            return true;
        Set<AppSspRelation> appSspRelations = appIds.stream().map(appId -> new AppSspRelation(sspId, appId)).collect(Collectors.toSet());
        // This calls the inherited saveBatch(Collection) overload, not this method again.
        return saveBatch(appSspRelations);
    }

    @Override
    public boolean removeBySspId(String sspId) {
        QueryWrapper<AppSspRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(AppSspRelation::getSspId, sspId);
        // The result reflects whether any row matched. saveBatch ignores it, so an SSP with no
        // links is not a failure there.
        return remove(queryWrapper);
    }

    @Override
    public boolean removeBySspIds(Set<String> sspIds) {
        // Returns false with no query at all on null or empty input. saveBatch, in contrast,
        // returns true for an empty set.
        if (CollectionUtils.isEmpty(sspIds))
            return false;
        QueryWrapper<AppSspRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(AppSspRelation::getSspId, sspIds);
        return remove(queryWrapper);
    }
}
