/*
 * Declares bulk insertion of Record rows and fetching one Record that matches a caller-built
 * QueryWrapper.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.Record;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface ILDAPRecordService{
    void batchInsert(List<Record> input);

    Record getLastOne(QueryWrapper<Record> queryWrapper);
}
