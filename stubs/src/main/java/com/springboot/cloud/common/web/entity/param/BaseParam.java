/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the base
 * of the query parameters; build() starts the query that the services add their conditions to.
 */
package com.springboot.cloud.common.web.entity.param;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.springboot.cloud.common.web.entity.po.BasePo;

public class BaseParam<T extends BasePo> {

    public QueryWrapper<T> build() {
        return new QueryWrapper<>();
    }
}
