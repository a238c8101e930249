/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the base
 * of the input forms, which turns a form into its table row.
 */
package com.springboot.cloud.common.web.entity.form;

import com.springboot.cloud.common.web.entity.po.BasePo;

import org.springframework.beans.BeanUtils;

public class BaseForm<T extends BasePo> {

    public T toPo(Class<T> clazz) {
        T po = BeanUtils.instantiateClass(clazz);
        BeanUtils.copyProperties(this, po);
        return po;
    }

    public T toPo(String id, Class<T> clazz) {
        T po = toPo(clazz);
        po.setId(id);
        return po;
    }
}
