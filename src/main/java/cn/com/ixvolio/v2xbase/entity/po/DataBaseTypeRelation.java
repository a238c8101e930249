/*
 * Mapped row linking a data type, by dataId, to a base type, by typeId, with Lombok generating
 * accessors, constructors and a builder.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@TableName("v2x_data_base_type_relation")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class DataBaseTypeRelation extends BasePo {

    /**
     * 数据类型ID
     */
    private String dataId;

    /**
     * 基础类型ID
     */
    private String typeId;

}
