/*
 * Request body for an application template, typed to AppTemplate through BaseForm. Lombok
 * generates the accessors, and its equals compares only the fields declared here.
 */
package cn.com.ixvolio.v2xbase.entity.form;

import cn.com.ixvolio.v2xbase.entity.po.AppTemplate;

import com.springboot.cloud.common.web.entity.form.BaseForm;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel
@Data
@EqualsAndHashCode(callSuper = false)
public class AppTemplateForm extends BaseForm<AppTemplate> {
    /**
     * 应用模板ID，修改时使用
     */
    private String id;
    /**
     * 应用模板名称
     */
    private String name;
    /**
     * psid
     */
    private String psid;
    /**
     * 描述
     */
    private String descr;
    /**
     * 应用类型ID
     */
    private String typeId;
}
