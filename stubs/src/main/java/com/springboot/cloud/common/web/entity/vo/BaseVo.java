/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the base
 * of the views that the mappers and services hand out, carrying the row's id.
 */
package com.springboot.cloud.common.web.entity.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseVo<T> implements Serializable {

    private String id;
}
