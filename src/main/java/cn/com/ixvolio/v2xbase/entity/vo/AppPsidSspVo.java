package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.AppPsidSsp;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * psid和SSP关系
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AppPsidSspVo extends BaseVo<AppPsidSsp> {

    /**
     * 名称
     **/
    private String name;

    /**
     * psid模板
     **/
    private AppTemplateVo psid;

    /**
     * ssp模板
     **/
    private AppSspVo ssp;

    /**
     * 描述
     **/
    private String descr;

}
