package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateIssueRelation;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * <p>
 * 证书签发模板关联表 服务类
 * </p>
 */
public interface ICrtTemplateIssueRelationService extends IService<CrtTemplateIssueRelation> {

}
