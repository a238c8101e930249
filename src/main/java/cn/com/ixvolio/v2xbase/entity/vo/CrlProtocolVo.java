/*
 * Holds the connection and update settings for one CRL source, including LDAP lookup fields, plus
 * its revocation records; it extends BaseVo typed with CrlProtocol, and Lombok @Data adds
 * accessors, equals, hashCode and toString.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;

import com.springboot.cloud.common.web.entity.vo.BaseVo;
import lombok.Data;

import java.sql.Timestamp;
import java.util.List;

@Data
public class CrlProtocolVo extends BaseVo<CrlProtocol> {

    private String protocol;

    /**
     * A boxed Integer, so it stays null when never set.
     */
    private Integer predefinedSource;

    /**
     * 协议地址
     */
    private String address;

    /**
     * 协议端口
     */
    private String port;

    /**
     * ldap properties配置
     */
    private String baseDn;

    /**
     * ldap properties配置
     */
    private String userDn;

    /**
     * ldap properties配置
     */

    private String password;

    /**
     * ldap properties配置
     */
    private String filter;

    /**
     * ldap properties配置
     */
    private String crlAttributeName;

    /**
     * 更新周期
     */
    private Integer updatePeriod;

    /**
     * 重试时间
     */
    private Integer retryInterval;

    /**
     * 是否验证签名
     */
    private boolean verify;

    /**
     * 描述信息
     */
    private String descr;

    /**
     * 是否禁用自动更新
     */
    private boolean disableCrlUpdate;

    List<CrlRevoke> crlRevokes;

    private Timestamp createdTime;

    private Timestamp updatedTime;
}
