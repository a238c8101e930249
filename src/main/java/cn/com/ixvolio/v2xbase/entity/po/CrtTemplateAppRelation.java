/*
 * Mapped row of a table that pairs a template ID with an application ID, so each instance stands
 * for one such link.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.Builder;
import lombok.Data;

@TableName("v2x_crt_template_application_relation")
@Builder
@Data
public class CrtTemplateAppRelation extends BasePo {

    /**
     * 模板ID
     */
    private String templateId;
    /**
     * 应用ID
     */
    private String appId;

    /**
     * The Lombok builder's build() passes its values through this constructor, so the argument
     * order must stay templateId, appId.
     */
    public CrtTemplateAppRelation(String templateId, String appId) {
        this.templateId = templateId;
        this.appId = appId;
    }

    public CrtTemplateAppRelation() {
    }
}
