package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * The database persistence object for table `v2x_crl_config`.
 * Configure CRL global parameters.
 */
@Builder
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("v2x_crl_config")
@NoArgsConstructor
@AllArgsConstructor
public class CrlConfig extends BasePo {

    private boolean enable;

    private Integer logLevel;

    private boolean cpuLimit;

    private String orphan;

    // ids of the configured CRL protocols
    private String protocolIds;
}
