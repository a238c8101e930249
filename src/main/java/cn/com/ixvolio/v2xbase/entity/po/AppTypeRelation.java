/*
 * Maps a row of v2x_application_type_relation that links an application template id to an
 * application type id, both stored as strings. Lombok provides accessors, a builder and
 * constructors.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@TableName(value = "v2x_application_type_relation")
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppTypeRelation extends BasePo {

    /**
     * 应用模板id
     */
    private String appId;

    /**
     * 应用类型id
     */
    private String typeId;
}
