/*
 * Link row in v2x_user_group_relation. UserGroupService builds it as new UserGroup(userId,
 * groupId), so the field order here fixes the order of that constructor's arguments.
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
@TableName("v2x_user_group_relation")
public class UserGroup extends BasePo {
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户组ID
     */
    private String groupId;
}
