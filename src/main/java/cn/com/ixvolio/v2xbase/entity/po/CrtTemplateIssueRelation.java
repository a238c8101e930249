/*
 * Mapped row of a table pairing a template ID with a group ID, with Lombok generating accessors,
 * both constructors and a builder.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@TableName("v2x_crt_template_issue_relation")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CrtTemplateIssueRelation extends BasePo {

    /**
     * 模板ID
     */
    private String templateId;
    /**
     * 组ID
     */
    private String groupId;
}
