/*
 * Mapped row of the data type table, holding a type's reference name, base type, tips, description
 * and a numeric type code.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Because type is a primitive int, an instance built without it holds 0 rather than null;
 * baseTypeId has exist = false, so MyBatis-Plus leaves it out of its SQL.
 */
@TableName("v2x_data_type")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class DataTypeTemplate extends BasePo {

    /**
     * 数据类型
     */
    private String referenceName;

    /**
     * 基础类型
     */
    private String baseType;

    /**
     * 提示
     */
    private String tips;

    /**
     * 描述
     */
    private String descr;

    /**
     * 类型
     */
    private int type;

    /**
     * 基础类型ID，非数据库字段
     */
    @TableField(exist = false)
    private String baseTypeId;


}
