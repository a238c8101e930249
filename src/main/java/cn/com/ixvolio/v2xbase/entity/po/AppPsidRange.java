package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * psid与SSPRange关系
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("v2x_psid_ssp_range")
public class AppPsidRange extends BasePo {
    /**
     * 名称
     */
    private String name;
    /**
     * 应用模板ID
     */
    private String appId;
    /**
     * ssp范围ID
     */
    private String rangeId;
    /**
     * 描述
     */
    private String descr;
}
