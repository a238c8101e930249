package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import java.sql.Timestamp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 操作日志
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@TableName("v2x_action_log")
public class ActionLog extends BasePo {
    /**
     * 请求源IP
     */
    private String sourceIp;
    /**
     * 操作用户
     */
    private String username;
    /**
     * 操作时间
     */
    private Timestamp actionTime;
    /**
     * 方法名
     */
    private String methodName;
    /**
     * 请求路径
     */
    private String requestPath;
    /**
     * 请求内容
     */
    private String reqBody;
    /**
     * 响应内容
     */
    private String respBody;
    /**
     * 审计员签名
     */
    private String signature;
}
