/*
 * Maps rows of v2x_psid_ssp through MyBatis-Plus, holding an appId and an sspId with a name and
 * description.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * With BasePo fields left out of equals and hashCode, two records with matching own fields compare
 * equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
@TableName(value = "v2x_psid_ssp")
public class AppPsidSsp extends BasePo {
    private String name;
    private String appId;
    private String sspId;
    private String descr;

}
