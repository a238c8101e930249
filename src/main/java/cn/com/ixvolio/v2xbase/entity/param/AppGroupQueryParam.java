/*
 * Query parameter for AppGroup lists; it adds nothing to BaseParam's generic conditions.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.AppGroup;

import com.springboot.cloud.common.web.entity.param.BaseParam;

public class AppGroupQueryParam extends BaseParam<AppGroup> {
}
