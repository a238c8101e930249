package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.AppGroupRelation;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Set;

public interface IAppGroupRelationService extends IService<AppGroupRelation> {
    boolean save(String groupId, String appId);

    boolean removeByGroupId(String groupId);

    /**
     * 删除组关联信息
     * @param groupIds
     * @return
     */
    boolean removeByGroupIds(Set<String> groupIds);

    /**
     * 保存批量应用关联
     * @param type
     * @param groupId
     * @param appIds
     * @return
     */
    boolean saveBatch(int type, String groupId, Set<String> appIds);
}
