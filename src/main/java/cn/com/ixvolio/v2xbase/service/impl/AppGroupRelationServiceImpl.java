/*
 * Keeps the link rows between an app group and its app ids, replacing a group's links wholesale
 * rather than merging them. Each save first deletes every existing row for the group and then
 * inserts the new ones. Batch removal deletes by a set of group ids.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.AppGroupRelationMapper;
import cn.com.ixvolio.v2xbase.entity.po.AppGroupRelation;
import cn.com.ixvolio.v2xbase.service.IAppGroupRelationService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Set;
import java.util.stream.Collectors;

import org.apache.http.util.TextUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class AppGroupRelationServiceImpl extends ServiceImpl<AppGroupRelationMapper, AppGroupRelation> implements IAppGroupRelationService {

    /**
     * An empty or null appId returns false before anything is deleted, so the current links stay.
     * Otherwise the old links go and exactly one new row is saved.
     */
    @Override
    public boolean save(String groupId, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        removeByGroupId(groupId);
        AppGroupRelation appGroupRelation = new AppGroupRelation(groupId, appId);
        return save(appGroupRelation);
    }

    @Override
    public boolean removeByGroupId(String groupId) {
        QueryWrapper<AppGroupRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().
                eq(AppGroupRelation::getGroupId, groupId);
        return remove(queryWrapper);
    }

    /**
     * An empty or null set returns false without building a delete with an empty IN list.
     */
    @Override
    public boolean removeByGroupIds(Set<String> groupIds) {
        if (CollectionUtils.isEmpty(groupIds)) {
            return false;
        }
        QueryWrapper<AppGroupRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().
                in(AppGroupRelation::getGroupId, groupIds);
        return remove(queryWrapper);
    }

    /**
     * Only type 3 stores links. Type 3 with no appIds returns false and deletes nothing, while any
     * other type clears the group's links and returns true. Example: type 3 with {a,b} deletes the
     * old rows and saves two, and type 2 with {a,b} only deletes. An unchecked exception from the
     * insert rolls back the delete.
     */
    @Override
    @Transactional
    public boolean saveBatch(int type, String groupId, Set<String> appIds) {
        if (3 == type && CollectionUtils.isEmpty(appIds)) {
            return false;
        }
        removeByGroupId(groupId);
        if (3 == type) {
            Set<AppGroupRelation> appGroupRelations = appIds.stream().map(appId -> new AppGroupRelation(groupId, appId)).collect(Collectors.toSet());
            return saveBatch(appGroupRelations);
        }
        return true;
    }
}
