/*
 * Spring service that gives CrtTemplateRequestRelation records the generic MyBatis-Plus CRUD
 * operations through CrtTemplateRequestRelationMapper, and adds no methods of its own.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.CrtTemplateRequestRelationMapper;
import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateRequestRelation;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateRequestRelationService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CrtTemplateRequestRelationServiceImpl extends ServiceImpl<CrtTemplateRequestRelationMapper, CrtTemplateRequestRelation> implements ICrtTemplateRequestRelationService {

}
