/*
 * Holds the settings for one CRL source as a Lombok data class; its equals and hashCode compare
 * only the fields declared here, not those from BasePo.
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
 * The database persistence object for table `v2x_crl_protocol`.
 * Configure CRL protocol parameters.
 */
@Builder
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("v2x_crl_protocol")
@NoArgsConstructor
@AllArgsConstructor
public class CrlProtocol extends BasePo {

    // CrlProtocol type
    private String protocol;

    /**
     * Boxed Integer, so it can stay null when unset, unlike the primitive boolean flags below.
     */
    private Integer predefinedSource;

    private String address;

    private String port;

    private String baseDn;

    private String userDn;

    /**
     * Left out of the generated toString so logging the object does not print it, though equals
     * and hashCode still use it.
     */
    @ToString.Exclude
    private String password;

    private String filter;

    private String crlAttributeName;

    private Integer updatePeriod;

    private Integer retryInterval;

    /**
     * Primitive, so it is false whenever the builder does not set it.
     */
    private boolean verify;

    // CrlProtocol comment message
    private String descr;

    private boolean disableCrlUpdate;

    private boolean verifyConnection;
}
