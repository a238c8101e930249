/*
 * Thin MyBatis-Plus service over the CrlConfig table. Each method passes its argument straight to
 * the inherited ServiceImpl operation for a query, an insert, an update by condition or a delete
 * by id, with no caching or checks of its own.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.CrlConfigMapper;
import cn.com.ixvolio.v2xbase.entity.po.CrlConfig;
import cn.com.ixvolio.v2xbase.service.ICrlService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * CRL管理 服务实现类
 * </p>
 *
 */
@Service
public class CrlServiceImpl extends ServiceImpl<CrlConfigMapper, CrlConfig> implements ICrlService {

    /**
     * 按条件查询
     * @param queryWrapper queryWrapper
     * @return CrlConfig
     */
    @Override
    public CrlConfig getCrl(QueryWrapper queryWrapper) {
        // The single-argument getOne throws when the condition matches more than one row and
        // returns null when it matches none.
        return getOne(queryWrapper);
    }

    /**
     * 创建CRL
     *
     * @param crlConfig
     * @return
     */
    @Override
    public boolean createCrl(CrlConfig crlConfig) {
        return save(crlConfig);
    }

    /**
     * 修改配置
     *
     * @param crlConfig
     * @param updateWrapper
     * @return
     */
    @Override
    public boolean modifyCrl(CrlConfig crlConfig, UpdateWrapper<CrlConfig> updateWrapper) {
        // Writes crlConfig's fields to every row the wrapper matches, and returns true when at
        // least one row changed.
        return update(crlConfig, updateWrapper);
    }

    /**
     * 删除CRL
     * @param id    id
     * @return  boolean
     */
    @Override
    public boolean removeCrl(String id) {
        return removeById(id);
    }
}
