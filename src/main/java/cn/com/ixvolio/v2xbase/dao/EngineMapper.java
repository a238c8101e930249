package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.Engine;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
* <p>
*  mapper 接口
* </p>
*
*/
@Repository
@Mapper
public interface EngineMapper extends BaseMapper<Engine> {

}
