/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the base
 * of the query forms, typed with the query parameter they stand for.
 */
package com.springboot.cloud.common.web.entity.form;

import com.springboot.cloud.common.web.entity.param.BaseParam;

public class BaseQueryForm<P extends BaseParam> {
}
