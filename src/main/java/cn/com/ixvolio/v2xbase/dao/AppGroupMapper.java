/*
 * Reads application groups from v2x_application_group as AppGroupVo objects. It can return a page
 * or a single row filtered by a caller-built wrapper, or the group tied to a certificate template
 * through the issue or request relation table. Every query aliases a.id as group_id. For each
 * returned row, MyBatis passes that value to AppPsidRangeMapper.getAppPsidSspVoByGroupId to fill
 * psidRangeList, so a page of N groups costs N extra queries.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.AppGroup;
import cn.com.ixvolio.v2xbase.entity.vo.AppGroupVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

import java.util.List;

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
public interface AppGroupMapper extends BaseMapper<AppGroup> {

    /**
     * The wrapper's condition, with its WHERE keyword when non-empty, is spliced into the SQL
     * through ${ew.customSqlSegment}. An empty wrapper pages over every group.
     */
    @Results(id ="AppGroupVoMap" ,value = {@Result(column = "group_id",property ="psidRangeList",javaType = List.class,
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppPsidRangeMapper.getAppPsidSspVoByGroupId"))})
    @Select("SELECT a.*,a.id as group_id FROM v2x_application_group a  ${ew.customSqlSegment}")
    IPage<AppGroupVo> pageAppGroupVo(IPage<AppGroup> page, @Param(Constants.WRAPPER) Wrapper wrapper);

    /**
     * Returns null when nothing matches. If the wrapper matches more than one group, MyBatis
     * rejects the single-object return with an exception, so the condition must pin down one row.
     */
    @Results(id ="AppGroupVoMap" ,value = {@Result(column = "group_id",property ="psidRangeList",javaType = List.class,
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppPsidRangeMapper.getAppPsidSspVoByGroupId"))})
    @ResultMap(value = "AppGroupVoMap")
    @Select("SELECT a.*,a.id as group_id FROM v2x_application_group a  ${ew.customSqlSegment}")
    AppGroupVo queryAppGroupVo(@Param(Constants.WRAPPER) Wrapper wrapper);

    /**
     * The WHERE on r.template_id drops groups without a relation row, so the left join acts as an
     * inner join. A template tied to two groups yields two rows, and the single-object return then
     * throws. CertTemplateMapper calls this per template to fill certIssuePermissions.
     */
    @Results(id ="AppGroupVoMap" ,value = {@Result(column = "group_id",property ="psidRangeList",javaType = List.class,
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppPsidRangeMapper.getAppPsidSspVoByGroupId"))})
    @ResultMap(value = "AppGroupVoMap")
    @Select("SELECT a.*,a.id as group_id FROM v2x_application_group a left join v2x_crt_template_issue_relation r on a.id = r.group_id where r.template_id = #{id} ")
    AppGroupVo queryIssueAppGroupVoById(@Param("id") String id);

    /**
     * Same lookup as the issue variant but through v2x_crt_template_request_relation.
     * CertTemplateMapper uses it to fill certRequestPermissions.
     */
    @Results(id ="AppGroupVoMap" ,value = {@Result(column = "group_id",property ="psidRangeList",javaType = List.class,
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppPsidRangeMapper.getAppPsidSspVoByGroupId"))})
    @ResultMap(value = "AppGroupVoMap")
    @Select("SELECT a.*,a.id as group_id FROM v2x_application_group a left join v2x_crt_template_request_relation r on a.id = r.group_id where r.template_id = #{id} ")
    AppGroupVo queryRequestAppGroupVoById(@Param("id") String id);
}
