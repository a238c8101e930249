package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.GlobalConfig;

/**
 * 系统级配置信息
 */
public interface IGlobalConfigService{
    /**
     * 获取系统级配置信息
     * @return
     */
    GlobalConfig get();

    /**
     * 新增系统级配置信息
     * @param globalConfig
     * @return
     */
    boolean add(GlobalConfig globalConfig);

    /**
     * 更新系统级配置信息
     * @param globalConfig
     * @return
     */
    boolean update(GlobalConfig globalConfig);
}
