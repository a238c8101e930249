package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.AppTemplate;
import cn.com.ixvolio.v2xbase.entity.po.AppTypeTemplate;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import lombok.Data;

/**
 * app证书业务
 */
@Data
public class AppTemplateVo extends BaseVo<AppTemplate> {

    /**
     * 模板名称
     **/
    private String name;

    /**
     * PSID
     **/
    private String psid;

    /**
     * 描述
     **/
    private String descr;

    /**
     * 应用组信息
     **/
    private AppTypeTemplate appTypeTemplate;

}
