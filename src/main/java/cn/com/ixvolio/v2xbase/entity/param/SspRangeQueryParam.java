/*
 * Query parameter for SspRange lists; it adds nothing beyond BaseParam.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.SspRange;

import com.springboot.cloud.common.web.entity.param.BaseParam;

public class SspRangeQueryParam extends BaseParam<SspRange> {
}
