/*
 * Maps a row of the v2x_application_ssp table through MyBatis-Plus. Lombok generates accessors, a
 * builder and both constructors, and every field except psids maps to a column.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Set;

@TableName(value = "v2x_application_ssp")
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppSsp extends BasePo {

    /**
     * 应用类型名称
     */
    private String name;

    private Integer type;

    /**
     * 描述
     */
    private String descr;

    /**
     * Marked as not existing in the table, so MyBatis-Plus neither reads nor writes psids, and it
     * stays null unless a caller sets it.
     */
    @TableField(exist = false)
    private Set<String> psids;

    /**
     * crl系列
     */
    private String crlSeries;

    /**
     * crl类型
     */
    private Integer crlType;
}
