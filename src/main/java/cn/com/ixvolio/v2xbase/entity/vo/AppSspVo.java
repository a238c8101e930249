package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.AppSsp;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import lombok.Data;

import java.util.Set;

/**
 * ssp模板
 */
@Data
public class AppSspVo extends BaseVo<AppSsp> {

    /**
     * 名称
     **/
    private String name;

    /**
     * 模板类型
     **/
    private Integer type;

    /**
     * 描述
     **/
    private String descr;


    /**
     * 关联的证书模板集合
     **/
    private Set<AppTemplateVo> psids;

    /**
     * 证书集合产品类型
     **/
    private String crlSeries;

    /**
     * crl模板类型
     **/
    private Integer crlType;

}
