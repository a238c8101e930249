/*
 * Query parameter for Resource lists; it adds nothing beyond BaseParam.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.Resource;

import com.springboot.cloud.common.web.entity.param.BaseParam;

public class ResourceQueryParam extends BaseParam<Resource> {
}
