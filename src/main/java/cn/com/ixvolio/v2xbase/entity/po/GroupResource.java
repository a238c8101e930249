/*
 * Link row in v2x_group_resource_relation that ties a user group to a resource. The generated
 * all-args constructor takes groupId first, then resourceId.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@TableName("v2x_group_resource_relation")
public class GroupResource extends BasePo {
    /**
     * 用户组ID
     */
    private String groupId;
    /**
     * 资源ID
     */
    private String resourceId;
}
