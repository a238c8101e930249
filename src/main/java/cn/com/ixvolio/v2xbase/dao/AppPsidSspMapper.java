/*
 * Reads v2x_psid_ssp rows as AppPsidSspVo objects through AppPsidSspVoMap, declared on the paging
 * query and reused by the other two methods. For each row, app_id goes to
 * AppTemplateMapper.getAppTemplateById for psid, and ssp_id goes to AppSspMapper.queryAppSspVoById
 * for ssp. That lookup in turn loads the SSP's application set, so one row fans out into several
 * queries.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.AppPsidSsp;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidSspVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppSspVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppTemplateVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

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
public interface AppPsidSspMapper extends BaseMapper<AppPsidSsp> {

    /**
     *  查询应用标识SSP列表
     */
    @Results(id ="AppPsidSspVoMap" ,value = {@Result(column = "app_id",property = "psid",javaType = AppTemplateVo.class,
            many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppTemplateMapper.getAppTemplateById")),
            @Result(column = "ssp_id",property = "ssp",javaType = AppSspVo.class,
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppSspMapper.queryAppSspVoById"))
    })
    @Select("SELECT a.*,a.ssp_id as ssp_id,a.app_id as app_id FROM v2x_psid_ssp a  ${ew.customSqlSegment}")
    IPage<AppPsidSspVo> pageAppPsidSspVo(IPage<AppPsidSsp> page, @Param(Constants.WRAPPER) Wrapper wrapper);


    /**
     * Here ssp_id is aliased from a.id, so the nested ssp lookup receives this row's own id. A
     * wrapper matching several rows makes the single-object return throw.
     */
    @ResultMap(value = "AppPsidSspVoMap")
    @Select("SELECT a.*,a.id as ssp_id FROM v2x_psid_ssp a  ${ew.customSqlSegment}")
    AppPsidSspVo queryAppPsidSspVo(@Param(Constants.WRAPPER) Wrapper wrapper);

    /**
     * Follows v2x_crt_template_application_relation, whose app_id holds this table's id, to the
     * entry tied to one certificate template. CertTemplateMapper calls it per template to fill
     * appPermissions.
     */
    @ResultMap("AppPsidSspVoMap")
    @Select("SELECT a.*,a.ssp_id as ssp_id,a.app_id as app_id FROM v2x_psid_ssp a left join v2x_crt_template_application_relation ctar on a.id = ctar.app_id "+
        "  where ctar.template_id = #{id}")
    AppPsidSspVo queryAppPsidSspVoByCertId(@Param("id") String id);
}
