/*
 * Stores LDAP records in batches and fetches a single record that matches a condition built by the
 * caller.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.LDAPRecordMapper;
import cn.com.ixvolio.v2xbase.entity.po.Record;
import cn.com.ixvolio.v2xbase.service.ILDAPRecordService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LDAPRecordServiceImpl extends ServiceImpl<LDAPRecordMapper, Record> implements ILDAPRecordService {

    @Override
    public void batchInsert(List<Record> list) {
        // The boolean result of the inherited batch save is discarded.
        saveBatch(list);
    }

    @Override
    public Record getLastOne(QueryWrapper<Record> queryWrapper) {
        // The caller's wrapper decides which row counts as the last one, and it should match a
        // single row, since getOne with a wrapper rejects more than one match.
        return getOne(queryWrapper);
    }
}
