/*
 * Reads v2x_psid_ssp_range rows as AppPsidRangeVo objects, each enriched by two nested selects.
 * The row's app_id goes to AppTemplateMapper.getAppTemplateById to fill psid, and its range_id
 * goes to SspRangeMapper.selectById to fill sspRange. The AppPsidRangeVoMap declared on the paging
 * query is reused by name in the other two methods, so changing it changes all three.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.AppPsidRange;
import cn.com.ixvolio.v2xbase.entity.po.SspRange;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidRangeVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppTemplateVo;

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

/**
 * pageAppPsidRangeVo applies the caller's wrapper through ${ew.customSqlSegment}. Each row on the
 * page costs two further queries, one for psid and one for sspRange.
 */
@Repository
@Mapper
public interface AppPsidRangeMapper extends BaseMapper<AppPsidRange> {

    /**
     *  查询应用标识范围列表
     */
    @Results(id ="AppPsidRangeVoMap" ,value = {@Result(column = "app_id",property = "psid",javaType = AppTemplateVo.class,
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.AppTemplateMapper.getAppTemplateById")),
            @Result(column = "range_id",property = "sspRange",javaType = SspRange.class,
                    many = @Many(select = "cn.com.ixvolio.v2xbase.dao.SspRangeMapper.selectById"))
    })
    @Select("SELECT a.*,a.range_id as range_id,a.app_id as app_id FROM v2x_psid_ssp_range a  ${ew.customSqlSegment}")
    IPage<AppPsidRangeVo> pageAppPsidRangeVo(IPage<AppPsidRange> page, @Param(Constants.WRAPPER) Wrapper wrapper);


    /**
     * Returns null when no row matches, and fails with a MyBatis exception when the wrapper
     * matches several rows.
     */
    @ResultMap("AppPsidRangeVoMap")
    @Select("SELECT a.*,a.range_id as range_id,a.app_id as app_id FROM v2x_psid_ssp_range a  ${ew.customSqlSegment}")
    AppPsidRangeVo queryAppPsidRangeVo(@Param(Constants.WRAPPER) Wrapper wrapper);

    /**
     * Matches the relation table's app_id against this table's id, so group relations point at
     * range rows. The WHERE on atr.group_id keeps only linked rows, and the result is empty when
     * the group has none. AppGroupMapper calls this to fill psidRangeList.
     */
    @ResultMap("AppPsidRangeVoMap")
    @Select("SELECT a.*,a.range_id as range_id,a.app_id as app_id FROM v2x_psid_ssp_range a left join v2x_application_group_relation atr on a.id = atr.app_id where atr.group_id = #{id}")
    List<AppPsidRangeVo> getAppPsidSspVoByGroupId(@Param("id") String id);
}
