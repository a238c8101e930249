/*
 * Query parameter for AppSsp lists; it adds nothing beyond BaseParam.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.AppSsp;

import com.springboot.cloud.common.web.entity.param.BaseParam;

public class AppSspQueryParam extends BaseParam<AppSsp> {
}
