/*
 * Link row in v2x_application_group_relation that pairs an application group ID with an appId. The
 * all-args constructor takes groupId and then appId, following field order.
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
@TableName("v2x_application_group_relation")
public class AppGroupRelation extends BasePo {
    /**
     * 应用组ID
     */
    private String groupId;
    /**
     * PSID范围ID
     */
    private String appId;
}
