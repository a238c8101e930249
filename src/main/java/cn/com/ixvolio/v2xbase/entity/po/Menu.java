package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 菜单
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@TableName("v2x_menus")
public class Menu extends BasePo {
    /**
     * 父菜单ID
     */
    private String parentId;
    /**
     * 菜单名称
     */
    private String name;
    /**
     * 菜单路径
     */
    private String href;
    /**
     * 排序
     */
    private Integer orderNum;
    /**
     * 可见角色
     */
    @TableField(exist = false)
    private Set<String> roleIds;
}
