/*
 * Maps a row of the v2x_crt_template table through MyBatis-Plus, with name, attribute and mark
 * stored as columns and three permission lists carried alongside them. Lombok generates accessors,
 * a builder and constructors.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@TableName(value="v2x_crt_template")
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CertTemplate extends BasePo {

    /**
     * 证书模板名称
     */
    private String name;

    /**
     * 属性类别
     */
    private String attribute;

    private String mark;

    /**
     * 应用权限信息
     */
    @TableField(exist = false)
    private List<String> appPermissions;

    /**
     * 证书签发模板权限信息
     */
    @TableField(exist = false)
    private List<String> certIssuePermissions;

    /**
     * 证书申请权限
     */
    @TableField(exist = false)
    private List<String> certRequestPermissions;
}
