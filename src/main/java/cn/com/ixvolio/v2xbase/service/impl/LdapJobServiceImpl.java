/*
 * Gives LDAP job records generic CRUD plus a custom mapper query that returns job records grouped
 * by protocol id; InitService reads these at startup to reschedule jobs.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.LDAPJobMapper;
import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;
import cn.com.ixvolio.v2xbase.service.ILdapJobService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LdapJobServiceImpl extends ServiceImpl<LDAPJobMapper, LDAPJobBean> implements ILdapJobService {
    @Override
    public List<LDAPJobBean> listGroupByProtocolId() {
        return baseMapper.listGroupByProtocolId();
    }
}
