/*
 * Carries one revocation list's data with its protocol id, update times, certificates and linked
 * lists; Lombok @Data generates the accessors.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;

import com.springboot.cloud.common.web.entity.vo.BaseVo;
import lombok.Data;

import java.sql.Timestamp;
import java.util.List;

@Data
public class CrlRevokeVo extends BaseVo<CrlRevoke> {
    private String protocolId;
    private String crl;
    private Timestamp lastUpdate;
    private Timestamp nextUpdate;
    private Boolean status;
    private String owner;
    private Boolean verify;
    private Integer serial;
    private Long series;
    private String cracaid;
    private List<RevokeCrt> crtList;
    private List<LinkedCrlVo> linkedCrlVos;
    /**
     * A primitive int, so it reads 0 when never assigned, while status and verify are Boolean and
     * may be null.
     */
    private int type;
    private Timestamp createdTime;
    private Timestamp updatedTime;
}
