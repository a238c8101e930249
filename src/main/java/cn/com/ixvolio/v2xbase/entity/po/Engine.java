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
 * 引擎配置对象
 */
@Data
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
@TableName("v2x_engine")
public class Engine extends BasePo {
    /**
     * 描述
     */
    private String descr;

    /**
     * 实例地址
     */
    private String address;

    /**
     * 服务端口
     */
    private int port;

    /**
     * 连接超时时间
     */
    private int timeout;

    /**
     * 认证密码
     */
    private String password;

    /**
     * 别名
     */
    private String mark;

    /**
     * 连接池资源数量
     */
    private int poolSize;

    /**
     * 日志等级
     */
    private int logLevel;

    /**
     * 配置文件本地路径
     */
    private String configFilePath;

    /**
     * 日志文件本地路径
     */
    private String logFilePath;

    /**
     * 是否启用
     */
    private boolean enabled;

    /**
     * 名称
     */
    private String name;

    /**
     * 业务服务类型
     */
    private int type;
}
