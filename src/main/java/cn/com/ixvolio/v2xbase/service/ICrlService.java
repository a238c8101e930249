package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.CrlConfig;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;

/**
 * 证书撤销列表相关操作
 */
public interface ICrlService {
    /**
     * 根据条件获取CrlConfig信息
     * @param wrapper
     * @return
     */
    CrlConfig getCrl(QueryWrapper wrapper);

    /**
     * 创建数据
     * @param crlConfig
     * @return
     */
    boolean createCrl(CrlConfig crlConfig);

    /**
     * 更新数据
     * @param crlConfig
     * @param updateWrapper
     * @return
     */
    boolean modifyCrl(CrlConfig crlConfig, UpdateWrapper<CrlConfig> updateWrapper);

    /**
     * 删除数据
     * @param id
     * @return
     */
    boolean removeCrl(String id);
}
