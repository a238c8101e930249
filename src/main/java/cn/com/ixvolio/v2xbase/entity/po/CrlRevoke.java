package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.sql.Timestamp;

/**
 * The database persistence object for table `v2x_crl_revoke`.
 */
@Builder
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("v2x_crl_revoke")
@NoArgsConstructor
@AllArgsConstructor
public class CrlRevoke extends BasePo {

    // id of the CrlProtocol this CRL belongs to
    private String protocolId;

    // crl data
    private String crl;

    private Timestamp lastUpdate;

    private Timestamp nextUpdate;

    private String owner;

    private Boolean status;

    private Boolean verify;
    
}
