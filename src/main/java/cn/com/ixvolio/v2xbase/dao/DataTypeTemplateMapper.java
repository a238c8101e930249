/*
 * Reads data type templates from v2x_data_type, left-joined through v2x_data_base_type_relation to
 * v2x_base_type, into DataTypeTemplateVo objects that carry a nested baseType. Both queries share
 * one column list and mapping. pageDataTypeTemplate pages the rows under wrapper conditions, and
 * getDataTypeTemplateById fetches a single id.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.DataTypeTemplate;
import cn.com.ixvolio.v2xbase.entity.vo.DataTypeTemplateVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

/**
* <p>
*  mapper 接口
* </p>
*
*/
@Repository
@Mapper
public interface DataTypeTemplateMapper extends BaseMapper<DataTypeTemplate> {

    /**
     * Dotted property names fill the nested baseType object. The bt columns that clash with dt
     * columns are aliased, bt.id as btid and bt.descr as btdescr, so both values survive in one
     * row. The raw base_type column goes separately to baseTypeStr.
     */
    @Results({
            // For example, a template linked to two base types yields two joined rows and so two
            // entries on the page. A template with no link still appears once, with its bt columns
            // null.
            @Result(property = "id", column = "id"),
            @Result(property = "referenceName", column = "reference_name"),
            @Result(property = "baseTypeStr", column = "base_type"),
            @Result(property = "tips", column = "tips"),
            @Result(property = "descr", column = "descr"),
            @Result(property = "type", column = "type"),
            @Result(property = "baseType.id", column = "btid"),
            @Result(property = "baseType.value", column = "value"),
            @Result(property = "baseType.displayContent", column = "display_content"),
            @Result(property = "baseType.descr", column = "btdescr"),
            @Result(property = "baseType.isDefault", column = "is_default")
    })
    @Select("SELECT " +
            "dt.id,reference_name,base_type,tips,dt.descr,type,bt.id btid,bt.value,bt.display_content,bt.descr btdescr,bt.is_default " +
            "FROM v2x_data_type dt " +
            "LEFT JOIN v2x_data_base_type_relation dbtr ON dt.id = dbtr.data_id " +
            "LEFT JOIN v2x_base_type bt ON dbtr.type_id = bt.id ${ew.customSqlSegment}")
    IPage<DataTypeTemplateVo> pageDataTypeTemplate(IPage<DataTypeTemplate> page, @Param(Constants.WRAPPER) Wrapper queryWrapper);

    /**
     * Uses the same join and mapping as pageDataTypeTemplate, but filters on dt.id bound as a
     * parameter instead of using a wrapper. It returns one object rather than a list.
     */
    @Results({
            // This mapping repeats the one on pageDataTypeTemplate. Change both together so the
            // two queries keep filling the same properties.
            @Result(property = "id", column = "id"),
            @Result(property = "referenceName", column = "reference_name"),
            @Result(property = "baseTypeStr", column = "base_type"),
            @Result(property = "tips", column = "tips"),
            @Result(property = "descr", column = "descr"),
            @Result(property = "type", column = "type"),
            @Result(property = "baseType.id", column = "btid"),
            @Result(property = "baseType.value", column = "value"),
            @Result(property = "baseType.displayContent", column = "display_content"),
            @Result(property = "baseType.descr", column = "btdescr"),
            @Result(property = "baseType.isDefault", column = "is_default")
    })
    @Select("SELECT " +
            "dt.id,reference_name,base_type,tips,dt.descr,type,bt.id btid,bt.value,bt.display_content,bt.descr btdescr,bt.is_default " +
            "FROM v2x_data_type dt " +
            "LEFT JOIN v2x_data_base_type_relation dbtr ON dt.id = dbtr.data_id " +
            "LEFT JOIN v2x_base_type bt ON dbtr.type_id = bt.id where dt.id = #{id}")
    DataTypeTemplateVo getDataTypeTemplateById(@Param(value="id")String id);
}
