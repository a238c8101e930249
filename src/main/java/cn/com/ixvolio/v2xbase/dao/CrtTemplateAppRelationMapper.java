/*
 * Persists CrtTemplateAppRelation rows using only the CRUD methods inherited from BaseMapper, with
 * no custom queries.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateAppRelation;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface CrtTemplateAppRelationMapper extends BaseMapper<CrtTemplateAppRelation> {

}
