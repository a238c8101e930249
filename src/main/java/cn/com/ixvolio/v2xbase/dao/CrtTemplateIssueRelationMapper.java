/*
 * Persists CrtTemplateIssueRelation rows using only the CRUD methods inherited from BaseMapper,
 * with no custom queries.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateIssueRelation;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface CrtTemplateIssueRelationMapper extends BaseMapper<CrtTemplateIssueRelation> {

}
