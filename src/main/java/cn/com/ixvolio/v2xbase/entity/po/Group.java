package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Set;

/**
 * @Description 用户组对象
 */
@Data
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
@TableName("v2x_groups")
public class Group extends BasePo {
    /**
     * 用户组名称
     */
    private String name;

    /**
     * 描述
     */
    private String descr;

    /**
     * 是否启用
     */
    private boolean enabled;

    /**
     * 角色列表
     */
    @TableField(exist = false)
    private Set<String> roleIds;

    /**
     * 资源列表
     */
    @TableField(exist = false)
    private Set<String> resourceIds;

    /**
     * 是否删除，默认 N
     */
    @TableLogic
    private String deleted = "N";
}
