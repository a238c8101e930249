package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.AppSspRelation;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Set;

/**
 * <p>
 * 应用和SSP关联数据表 服务类
 * </p>
 */
public interface IAppSspRelationService extends IService<AppSspRelation> {

    /**
     * 保存批量应用关联
     * @param appId
     * @param sspIds
     * @return
     */
    boolean saveBatch(String appId, Set<String> sspIds);

    /**
     * 根据sspId删除
     * @param sspId
     * @return
     */
    boolean removeBySspId(String sspId);

    /**
     * 根据sspIds批量删除
     * @param sspIds
     * @return
     */
    boolean removeBySspIds(Set<String> sspIds);
}
