/*
 * Extends the MyBatis-Plus IService for LDAPJobBean and adds one listing grouped by protocol id.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface ILdapJobService extends IService<LDAPJobBean> {

    List<LDAPJobBean> listGroupByProtocolId();
}
