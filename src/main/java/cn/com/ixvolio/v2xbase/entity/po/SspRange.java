package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * SSP范围
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("v2x_ssp_range")
public class SspRange extends BasePo {
    /**
     * 名称
     */
    private String name;
    /**
     * 范围类型
     */
    private Integer type;
    /**
     * 范围内容
     */
    private String ssp;
    /**
     * 描述
     */
    private String descr;
}
