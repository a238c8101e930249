/*
 * Applies partial updates to v2x_global_config rows through a dynamic SQL script, alongside the
 * CRUD methods inherited from BaseMapper.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.GlobalConfig;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
* <p>
*  mapper 接口
* </p>
*
*/
@Repository
@Mapper
public interface GlobalConfigMapper extends BaseMapper<GlobalConfig> {
    /**
     * The set element emits only the non-null fields and drops the trailing comma. For example,
     * with only unit set, it becomes update v2x_global_config SET unit = ? where id = ?. At least
     * one of the three fields must be non-null, or no SET clause is produced.
     */
    @Update({
            "<script>",
                "update v2x_global_config",
                    "<set>",
                        "<if test='initTime != null'>",
                            "init_time = #{initTime} ,",
                        "</if>",
                        "<if test='unit != null'>",
                            "unit = #{unit} ,",
                        "</if>",
                        "<if test='j != null'>",
                            "j = #{j} ,",
                        "</if>",
                    "</set>",
                    "where id = #{id}",
            "</script>",
    })
    int updateGlobalConfig(GlobalConfig globalConfig);
}
