/*
 * Reads v2x_application_ssp rows as AppSspVo objects, aliasing a.id as ssp_id. MyBatis passes that
 * value to AppTemplateMapper.getAppTemplatesBySspId and collects the linked applications into the
 * psids Set. The result map is declared once on the paging query and reused by name.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.AppSsp;
import cn.com.ixvolio.v2xbase.entity.vo.AppSspVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

import java.util.Set;

import org.apache.ibatis.annotations.Many;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
@Mapper
public interface AppSspMapper extends BaseMapper<AppSsp> {

    /**
     * The paged variant takes its conditions from the wrapper through ${ew.customSqlSegment}. Each
     * row on the page adds one query for its applications.
     */
    @Results(id ="AppSspVoMap" ,value = {@Result(column = "ssp_id",property = "psids",javaType = Set.class,
            many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppTemplateMapper.getAppTemplatesBySspId"))
    })
    @Select("SELECT a.*,a.id as ssp_id FROM v2x_application_ssp a  ${ew.customSqlSegment}")
    IPage<AppSspVo> pageAppSspVo(IPage<AppSsp> page, @Param(Constants.WRAPPER) Wrapper wrapper);

    /**
     * Returns null on no match, and MyBatis throws if the wrapper matches more than one row.
     */
    @ResultMap("AppSspVoMap")
    @Select("SELECT a.*,a.id as ssp_id FROM v2x_application_ssp a  ${ew.customSqlSegment}")
    AppSspVo queryAppSspVo(@Param(Constants.WRAPPER) Wrapper wrapper);

    /**
     * Primary-key lookup that serves as the nested select behind AppPsidSspMapper's ssp property.
     */
    @ResultMap("AppSspVoMap")
    @Select("SELECT a.*,a.id as ssp_id FROM v2x_application_ssp a  where a.id = #{id}")
    AppSspVo queryAppSspVoById(@Param("id") String id);
}
