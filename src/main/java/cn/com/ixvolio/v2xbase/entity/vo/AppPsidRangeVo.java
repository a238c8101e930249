package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.AppPsidRange;
import cn.com.ixvolio.v2xbase.entity.po.SspRange;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * psid与SSPRange关系
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AppPsidRangeVo extends BaseVo<AppPsidRange> {

    /**
     * 名称
     **/
    private String name;

    /**
     * psid
     **/
    private AppTemplateVo psid;

    /**
     * ssp范围
     **/
    private SspRange sspRange;

    /**
     * 描述
     **/
    private String descr;

}
