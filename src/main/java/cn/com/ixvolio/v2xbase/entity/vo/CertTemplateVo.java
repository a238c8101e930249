/*
 * Carries a certificate template's name, attribute, mark and permission lists, with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.Data;

import java.util.List;

@Data
public class CertTemplateVo extends BasePo {
    private String name;
    private String attribute;
    private String mark;
    private List<AppPsidSspVo> appPermissions;
    private List<AppGroupVo> certIssuePermissions;
    private List<AppGroupVo> certRequestPermissions;
    /**
     * A list of strings, despite the singular name.
     */
    private List<String> caName;
}
