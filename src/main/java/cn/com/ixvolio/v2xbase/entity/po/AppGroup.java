/*
 * Maps rows of v2x_application_group through MyBatis-Plus; Lombok supplies accessors, a builder
 * and both constructors.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Set;

@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
@TableName("v2x_application_group")
public class AppGroup extends BasePo {
    private String name;
    private String descr;
    /**
     * Primitive int, so it defaults to 0 when unset, unlike the nullable Integer fields.
     */
    private int type;
    private Integer minChainLength;
    private Integer chainLengthRange;
    private Integer eeType;
    /**
     * exist = false keeps this set out of column mapping, so MyBatis-Plus neither reads nor writes
     * it with the row.
     */
    @TableField(exist = false)
    private Set<String> psidRangeIds;
}
