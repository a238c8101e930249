/*
 * Carries one locally stored certificate record: identifiers, validity window, key and algorithm
 * details, public and private key strings, V2X attributes and a separate encryption key pair. It
 * is typed to the Hostcstore entity through BaseVo. Lombok generates accessors, toString and
 * equals/hashCode, and because callSuper is false, equality compares only fields declared here.
 * Jackson skips incoming JSON properties that have no matching field.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.springboot.cloud.common.web.entity.vo.BaseVo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.sql.Timestamp;

/**
     * <p>
     * 本地证书存储表
     * </p>
     */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
public class HostcstoreVo extends BaseVo<Hostcstore> {
    /**
     * The two boolean flags are primitives, so they read false when unset or absent from JSON,
     * while the Integer and Timestamp fields stay null.
     */
    private String certId;

    /**
     * 证书序列号
     */
    private String serial;

    /**
     * 证书内容
     */
    private String crt;

    /**
     * 证书颁发者DN
     */
    private String issuer;

    /**
     * 证书使用者DN
     */
    private String subject;

    /**
     * 有效期开始日期
     */
    private Timestamp notBefore;

    /**
     * 有效期结束日期
     */
    private Timestamp notAfter;

    /**
     * 密钥位数
     */
    private Integer keysize;

    /**
     * 密钥类型
     */
    private Integer keytype;

    /**
     * 证书指纹
     */
    private String thumbnail;

    /**
     * 证书用途
     */
    private Integer certType;

    /**
     * 是否CA证书
     */
    private Integer isCA;

    /**
     * 公钥
     */
    private String publicKey;

    /**
     * 私钥
     */
    private String privk;

    /**
     * 签名算法
     */
    private String algo;

    /**
     * 证书类型
     */
    private Integer v2xType;

    /**
     * CRACA ID
     */
    private String cracaid;

    /**
     * CRL SERIES
     */
    private Integer crlSeries;

    /**
     * 私钥标识
     */
    private String subjectKey;

    /**
     * 签发者密钥标识
     */
    private String issueKey;

    /**
     * 密码机id
     */
    private Integer engine;

    /**
     * 是否具有私钥
     */
    private boolean hasPrivk;

    /**
     * 加密密钥的私钥
     */
    private String encPrivk;

    /**
     * 加密密钥的公钥
     */
    private String encPublicKey;

    /**
     * 是否具有加密密钥的私钥
     */
    private boolean hasEncPrivk;

}
