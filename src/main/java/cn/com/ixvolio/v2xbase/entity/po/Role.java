package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 角色
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@TableName("v2x_roles")
public class Role extends BasePo {
    /**
     * 角色编码，登录时与登录方式(type)比较
     */
    private int role;
    /**
     * 角色名称
     */
    private String name;
    /**
     * 父角色ID
     */
    private String parentId;
    /**
     * 描述
     */
    private String descr;
}
