/*
 * Spring service that gives CrtTemplateIssueRelation records the generic MyBatis-Plus CRUD
 * operations through CrtTemplateIssueRelationMapper, and adds no methods of its own.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.CrtTemplateIssueRelationMapper;
import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateIssueRelation;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateIssueRelationService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CrtTemplateIssueRelationServiceImpl extends ServiceImpl<CrtTemplateIssueRelationMapper, CrtTemplateIssueRelation> implements ICrtTemplateIssueRelationService {

}
