/*
 * Query parameter for Menu lists; it adds nothing beyond BaseParam.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.Menu;

import com.springboot.cloud.common.web.entity.param.BaseParam;

public class MenuQueryParam extends BaseParam<Menu> {
}
