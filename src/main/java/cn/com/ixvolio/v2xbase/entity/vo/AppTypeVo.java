package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.AppTemplate;
import cn.com.ixvolio.v2xbase.entity.po.AppTypeTemplate;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import java.util.List;

import lombok.Data;

/**
 * 应用类型及其下的应用列表
 */
@Data
public class AppTypeVo extends BaseVo<AppTypeTemplate> {
    /**
     * 应用类型名称
     **/
    private String name;
    /**
     * 描述
     **/
    private String descr;
    /**
     * 该类型下的应用
     **/
    private List<AppTemplate> appList;
}
