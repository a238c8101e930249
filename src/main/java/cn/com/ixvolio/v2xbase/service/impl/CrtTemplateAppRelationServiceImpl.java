/*
 * Spring service that gives CrtTemplateAppRelation records the generic MyBatis-Plus CRUD
 * operations through CrtTemplateAppRelationMapper, and adds no methods of its own.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.CrtTemplateAppRelationMapper;
import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateAppRelation;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateAppRelationService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CrtTemplateAppRelationServiceImpl extends ServiceImpl<CrtTemplateAppRelationMapper, CrtTemplateAppRelation> implements ICrtTemplateAppRelationService {

}
