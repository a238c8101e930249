/*
 * Maps a row of the v2x_base_type table through MyBatis-Plus, holding a value with its display
 * content and description. Lombok generates accessors, a builder and constructors.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@TableName(value = "v2x_base_type")
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BaseType extends BasePo {

    /**
     * 值
     */
    private String value;

    /**
     * 内容，描述
     */
    private String displayContent;

    /**
     * 描述
     */
    private String descr;

    /**
     * A Boolean wrapper, so it can be null as well as true or false, as when a builder leaves it
     * unset.
     */
    private Boolean isDefault;
}
