/*
 * Reads certificate templates together with the applications, types and CA names tied to them,
 * mostly by chaining nested selects across the other mappers. A template's id goes to
 * AppPsidSspMapper.queryAppPsidSspVoByCertId for appPermissions. It also goes to AppGroupMapper's
 * issue and request lookups for the two permission properties, and each of those triggers further
 * nested loads. queryCracaIdCount uses PostgreSQL JSON operators: it casts attribute to json,
 * reads the cracaid key as text and counts matching templates. A null attribute is not counted,
 * while an attribute that is not valid JSON makes the cast fail. queryNameById fills only name.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.AppTemplate;
import cn.com.ixvolio.v2xbase.entity.po.CertTemplate;
import cn.com.ixvolio.v2xbase.entity.vo.AppTemplateVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppTypeVo;
import cn.com.ixvolio.v2xbase.entity.vo.CertTemplateVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

import java.util.List;

import org.apache.ibatis.annotations.Many;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
@Mapper
public interface CertTemplateMapper extends BaseMapper<CertTemplate> {
    /**
     * 获取所有应用类型，每个类型附带其下的应用列表
     */
    @Results({
            // The id column is mapped to id and is also fed to listAppByTypeId. This gives one
            // extra query per application type to fill appList.
            @Result(column = "id", property = "id"),
            @Result(column = "name", property = "name"),
            @Result(column = "descr", property = "descr"),
            @Result(column = "id", property = "appList",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.CertTemplateMapper.listAppByTypeId"))
    })
    @Select("SELECT id,name,descr FROM v2x_application_type")
    List<AppTypeVo> listAppType();
    /**
     * Relies on default auto-mapping into AppTemplate. The WHERE on atr.type_id keeps only
     * applications linked to that type, and the list is empty when none are.
     */
    @Select("SELECT a.id,a.name,a.psid,a.descr FROM v2x_application a LEFT JOIN v2x_application_type_relation atr ON a.id = atr.app_id WHERE atr.type_id = #{typeId}")
    List<AppTemplate> listAppByTypeId(@Param("typeId") String typeId);

    /**
     * Follows v2x_crt_template_application_relation from a template id to its application, then
     * joins that application's type. More than one matching row makes this single-object select
     * throw, and no match returns null.
     */
    @Results({
            @Result(property = "id", column = "id"),
            @Result(property = "name", column = "name"),
            @Result(property = "descr", column = "descr")
    })
    @Select("SELECT a.id,a.name,a.psid,a.descr,at.id atid,at.name atname,at.descr atdescr FROM v2x_application a left join v2x_crt_template_application_relation ctar on a.id = ctar.app_id " +
            "left join v2x_application_type_relation atr on a.id = atr.app_id left join v2x_application_type at on atr.type_id = at.id where ctar.template_id = #{id}")
    AppTemplateVo getAppTemplateByCertId(@Param("id") String id);

    /**
     * Same join chain, but starting from v2x_crt_template_issue_relation.
     */
    @Results({
            @Result(property = "id", column = "id"),
            @Result(property = "name", column = "name"),
            @Result(property = "descr", column = "descr")
    })
    @Select("SELECT a.id,a.name,a.psid,a.descr,at.id atid,at.name atname,at.descr atdescr FROM v2x_application a left join v2x_crt_template_issue_relation ctar on a.id = ctar.app_id " +
            "left join v2x_application_type_relation atr on a.id = atr.app_id left join v2x_application_type at on atr.type_id = at.id where ctar.template_id = #{id}")
    AppTemplateVo getIssueTemplateByCertId(@Param("id") String id);

    /**
     * Same join chain, but starting from v2x_crt_template_request_relation.
     */
    @Results({
            @Result(property = "id", column = "id"),
            @Result(property = "name", column = "name"),
            @Result(property = "descr", column = "descr")
    })
    @Select("SELECT a.id,a.name,a.psid,a.descr,at.id atid,at.name atname,at.descr atdescr FROM v2x_application a left join v2x_crt_template_request_relation ctar on a.id = ctar.app_id " +
            "left join v2x_application_type_relation atr on a.id = atr.app_id left join v2x_application_type at on atr.type_id = at.id where ctar.template_id = #{id}")
    AppTemplateVo getRequestTemplateByCertId(@Param("id") String id);

    /**
     * For each template on the page, MyBatis runs four nested selects keyed on id. A page of 10
     * templates therefore costs at least 40 extra queries before the nested selects those run in
     * turn.
     */
    @Results({
            @Result(column = "id", property = "id"),
            @Result(column = "name", property = "name"),
            @Result(column = "attribute", property = "attribute"),
            @Result(column = "mark", property = "mark"),
            @Result(column = "id", property = "appPermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppPsidSspMapper.queryAppPsidSspVoByCertId")),
            @Result(column = "id", property = "certIssuePermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppGroupMapper.queryIssueAppGroupVoById")),
            @Result(column = "id", property = "certRequestPermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppGroupMapper.queryRequestAppGroupVoById")),
            @Result(column = "id", property = "caName",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.CertTemplateMapper.getCaNameByCertId"))
    })
    @Select("SELECT id,name,attribute,mark FROM v2x_crt_template ${ew.customSqlSegment}")
    IPage<CertTemplateVo> listCertTemplate(IPage<CertTemplate> page, @Param(Constants.WRAPPER) Wrapper wrapper);

    /**
     * Same as listCertTemplate without the caName lookup, saving one query per template on the
     * page.
     */
    @Results({
            @Result(column = "id", property = "id"),
            @Result(column = "name", property = "name"),
            @Result(column = "attribute", property = "attribute"),
            @Result(column = "mark", property = "mark"),
            @Result(column = "id", property = "appPermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppPsidSspMapper.queryAppPsidSspVoByCertId")),
            @Result(column = "id", property = "certIssuePermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppGroupMapper.queryIssueAppGroupVoById")),
            @Result(column = "id", property = "certRequestPermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppGroupMapper.queryRequestAppGroupVoById"))
    })
    @Select("SELECT id,name,attribute,mark FROM v2x_crt_template ${ew.customSqlSegment}")
    IPage<CertTemplateVo> listCertTemplateNotCa(IPage<CertTemplate> page, @Param(Constants.WRAPPER) Wrapper wrapper);

    /**
     * Returns the names of CAs linked through v2x_ca_crt_template_relation. The WHERE on cctr
     * makes the left join act as an inner one, so an unlinked template gives an empty list.
     */
    @Select("SELECT name FROM v2x_ca c LEFT JOIN v2x_ca_crt_template_relation cctr ON c.id = cctr.ca_id WHERE cctr.template_id = #{templateId}")
    List<String> getCaNameByCertId(@Param("templateId") String templateId);

    /**
     * 应用证书配置查询单个（参考列表）
     *
     */
    @Results({
            // Single-template version of listCertTemplateNotCa. It returns null for an unknown id,
            // and caName stays unset because no nested select fills it.
            @Result(column = "id", property = "id"),
            @Result(column = "name", property = "name"),
            @Result(column = "attribute", property = "attribute"),
            @Result(column = "mark", property = "mark"),
            @Result(column = "id", property = "appPermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppPsidSspMapper.queryAppPsidSspVoByCertId")),
            @Result(column = "id", property = "certIssuePermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppGroupMapper.queryIssueAppGroupVoById")),
            @Result(column = "id", property = "certRequestPermissions",
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppGroupMapper.queryRequestAppGroupVoById"))
    })
    @Select("SELECT id,name,attribute,mark FROM v2x_crt_template WHERE id = #{id}")
    CertTemplateVo queryById(@Param("id") String id);

    /**
     * 扩展字段中判断证书模板类型为crac模板的crcaid是否有对应的证书模板存在
     */
    @Select("select count(1) from v2x_crt_template where (attribute::json#>>'{cracaid}')::text =#{crtId}")
    int queryCracaIdCount(@Param("crtId") String crtId);

    /**
     * 应用证书配置查询单个名称
     *
     */
    @Select("SELECT name FROM v2x_crt_template WHERE id = #{id}")
    CertTemplateVo queryNameById(@Param("id") String id);
}
