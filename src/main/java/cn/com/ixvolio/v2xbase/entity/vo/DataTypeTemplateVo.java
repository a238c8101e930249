/*
 * Carries a data type template's reference name, type code, tips and description, with its base
 * type held both as text and as a BaseType object.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.BaseType;
import cn.com.ixvolio.v2xbase.entity.po.DataTypeTemplate;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import lombok.Data;

@Data
public class DataTypeTemplateVo extends BaseVo<DataTypeTemplate> {
    private String referenceName;
    /**
     * Primitive int, so an unset type reads 0, never null.
     */
    private int type;
    private String baseTypeStr;
    private String tips;
    private String descr;
    private BaseType baseType;
}
