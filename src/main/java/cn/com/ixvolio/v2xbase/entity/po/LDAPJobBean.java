/*
 * Maps one row of v2x_ldap_job through MyBatis-Plus, with Lombok supplying accessors, builder and
 * constructors. MyBatis-Plus fills the four audit columns through its meta-object handler.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("v2x_ldap_job")
public class LDAPJobBean {
    /**
     * The database assigns this key on insert.
     */
    @TableId(type = IdType.AUTO)
    private int id;

    private String protocolId;

    private String jobName;

    private String nextJobName;

    private Date nextTime;

    /**
     * This is a primitive, so it defaults to 0 when never set.
     */
    private int status;
    /**
     * Filled only on insert, along with createdTime.
     */
    @TableField(fill = FieldFill.INSERT)
    private String createdBy;
    @TableField(fill = FieldFill.INSERT)
    private Date createdTime;
    /**
     * Filled again on every insert and update, as is updatedTime.
     */
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private String updatedBy;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Date updatedTime;


}
