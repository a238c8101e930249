/*
 * Stores the single global configuration record: it reads the record with no conditions, inserts
 * it with the inherited save, and updates it through a custom mapper statement.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.GlobalConfigMapper;
import cn.com.ixvolio.v2xbase.entity.po.GlobalConfig;
import cn.com.ixvolio.v2xbase.service.IGlobalConfigService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 全局配置Service实现类
 *
 */
@Service
public class GlobalConfigServiceImpl extends ServiceImpl<GlobalConfigMapper, GlobalConfig> implements IGlobalConfigService {

    private final static Logger log = LoggerFactory.getLogger(GlobalConfigServiceImpl.class);

    @Override
    public GlobalConfig get() {
        // A null wrapper selects every row, so this expects the table to hold at most one record;
        // with none it returns null.
        return getOne(null);
    }

    @Override
    public boolean add(GlobalConfig globalConfig) {
        return save(globalConfig);
    }

    @Override
    public boolean update(GlobalConfig globalConfig) {
        // True when the custom update statement changes at least one row.
        return baseMapper.updateGlobalConfig(globalConfig) > 0;
    }

}
