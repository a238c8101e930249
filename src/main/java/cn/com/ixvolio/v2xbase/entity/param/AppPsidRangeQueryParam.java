/*
 * Query parameter for AppPsidRange lists, relying entirely on BaseParam's generic conditions.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.AppPsidRange;

import com.springboot.cloud.common.web.entity.param.BaseParam;

public class AppPsidRangeQueryParam extends BaseParam<AppPsidRange> {
}
