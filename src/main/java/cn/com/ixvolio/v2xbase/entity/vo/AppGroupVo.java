package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.AppTypeTemplate;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * app应用组
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppGroupVo extends BaseVo<AppTypeTemplate> {
    /**
     * 组名称
     **/
    private String name;

    /**
     * 描述
     **/
    private String descr;

    /**
     * 组类型
     **/
    private int type;

    /**
     * 最小证书链长度
     **/
    private Integer minChainLength;

    /**
     * 链带长度范围
     **/
    private Integer chainLengthRange;

    /**
     * 加密算法
     **/
    private Integer eeType;

    /**
     * app组下PSIDRange关系
     **/
    private List<AppPsidRangeVo> psidRangeList;


}
