/*
 * Reads applications from v2x_application as AppTemplateVo objects: paged with a caller's wrapper,
 * by id, or by the group or SSP they belong to through the matching relation table. The first two
 * queries left-join through v2x_application_type_relation to v2x_application_type. They map the
 * aliased atid, atname and atdescr columns into the nested appTypeTemplate property.
 * getAppTemplateById and getAppTemplatesBySspId act as nested selects for the PSID-SSP, PSID range
 * and SSP mappers.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.AppTemplate;
import cn.com.ixvolio.v2xbase.entity.vo.AppTemplateVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
@Mapper
public interface AppTemplateMapper extends BaseMapper<AppTemplate> {

    /**
     * Because of the left joins, an application without a type still appears, with its atid,
     * atname and atdescr columns null. An application linked to two types appears twice on the
     * page.
     */
    @Results({
            @Result(property = "id", column = "id"),
            @Result(property = "name", column = "name"),
            @Result(property = "descr", column = "descr"),
            @Result(property = "appTypeTemplate.id", column = "atid"),
            @Result(property = "appTypeTemplate.name", column = "atname"),
            @Result(property = "appTypeTemplate.descr", column = "atdescr")
    })
    @Select("SELECT a.id,a.name,a.psid,a.descr,at.id atid,at.name atname,at.descr atdescr FROM v2x_application a left join v2x_application_type_relation atr on a.id = atr.app_id " +
            "left join v2x_application_type at on atr.type_id = at.id ${ew.customSqlSegment}")
    IPage<AppTemplateVo> pageAppTemplate(IPage<AppTemplate> page, @Param(Constants.WRAPPER) Wrapper wrapper);



    /**
     * Other mappers call this per row with an app_id. An application linked to more than one type
     * yields several rows, which makes this single-object select throw, and an unknown id yields
     * null.
     */
    @Results({
            @Result(property = "id", column = "id"),
            @Result(property = "name", column = "name"),
            @Result(property = "descr", column = "descr"),
            @Result(property = "appTypeTemplate.id", column = "atid"),
            @Result(property = "appTypeTemplate.name", column = "atname"),
            @Result(property = "appTypeTemplate.descr", column = "atdescr")
    })
    @Select("SELECT a.id,a.name,a.psid,a.descr,at.id atid,at.name atname,at.descr atdescr FROM v2x_application a left join v2x_application_type_relation atr on a.id = atr.app_id left join v2x_application_type at on atr.type_id = at.id where a.id = #{id}")
    AppTemplateVo getAppTemplateById(@Param("id") String id);

    /**
     * The WHERE on atr.group_id turns the left join into an inner one, so only applications linked
     * to the group come back. The list is empty when none are linked.
     */
    @Results({
            @Result(property = "id", column = "id"),
            @Result(property = "name", column = "name"),
            @Result(property = "descr", column = "descr")
    })
    @Select("SELECT a.id,a.name,a.psid,a.descr FROM v2x_application a left join v2x_application_group_relation atr on a.id = atr.app_id where atr.group_id = #{id}")
    List<AppTemplateVo> getAppTemplatesByGroupId(@Param("id") String id);

    /**
     * Same pattern over v2x_application_ssp_relation; AppSspMapper uses it to fill an SSP's psids.
     */
    @Results({
            @Result(property = "id", column = "id"),
            @Result(property = "name", column = "name"),
            @Result(property = "descr", column = "descr")
    })
    @Select("SELECT a.id,a.name,a.psid,a.descr FROM v2x_application a left join v2x_application_ssp_relation atr on a.id = atr.app_id where atr.ssp_id = #{id}")
    List<AppTemplateVo> getAppTemplatesBySspId(@Param("id") String id);

}
