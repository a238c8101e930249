package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateAppRelation;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * <p>
 * 证书App模板关联表 服务类
 * </p>
 */
public interface ICrtTemplateAppRelationService extends IService<CrtTemplateAppRelation> {

}
