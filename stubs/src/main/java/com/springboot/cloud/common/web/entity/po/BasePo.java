/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the base
 * of every table row, its id assigned by MyBatis-Plus and its audit columns filled by the
 * MetaObjectHandler. Serializable, since Spring Cache and jetcache keep rows in Redis.
 */
package com.springboot.cloud.common.web.entity.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class BasePo implements Serializable {

    @TableId(type = IdType.ASSIGN_ID)
    private String id;

    @TableField(fill = FieldFill.INSERT)
    private String createdBy;

    @TableField(fill = FieldFill.INSERT_UPDATE)
    private String updatedBy;

    @TableField(fill = FieldFill.INSERT)
    private Date createdTime;

    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Date updatedTime;
}
