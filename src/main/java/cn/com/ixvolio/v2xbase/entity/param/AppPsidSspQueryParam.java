/*
 * Query parameter for AppPsidSsp lists; it adds nothing beyond BaseParam.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.AppPsidSsp;

import com.springboot.cloud.common.web.entity.param.BaseParam;

public class AppPsidSspQueryParam extends BaseParam<AppPsidSsp> {
}
