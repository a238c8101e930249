/*
 * Holds a CSR with its key size, key type, subject, certificate id and type, creation time and
 * engine; Lombok's @Data generates the accessors.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import lombok.Data;

import java.sql.Timestamp;

@Data
public class CsrVo extends BaseVo<Hostcstore> {
    private String csr;
    private Integer keysize;
    private String keytype;
    private String subject;
    private String certId;
    private Integer certType;
    private Timestamp createdTime;
    private Integer engine;
}
