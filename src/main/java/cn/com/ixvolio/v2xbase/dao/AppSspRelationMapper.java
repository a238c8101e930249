/*
 * Gives MyBatis-Plus create, read, update and delete operations for AppSspRelation records, all
 * inherited from BaseMapper with no custom queries.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.AppSspRelation;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Repository
@Mapper
public interface AppSspRelationMapper extends BaseMapper<AppSspRelation> {
}
