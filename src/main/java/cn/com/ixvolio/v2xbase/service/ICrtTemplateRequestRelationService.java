package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateRequestRelation;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * <p>
 * 证书请求模板关联表 服务类
 * </p>
 */
public interface ICrtTemplateRequestRelationService extends IService<CrtTemplateRequestRelation> {

}
