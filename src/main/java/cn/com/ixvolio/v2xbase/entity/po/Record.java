/*
 * MyBatis-Plus entity mapped to table v2x_ldap_record, adding validity timestamps, a record
 * string, a status flag and a protocol id to BasePo's fields.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import java.sql.Timestamp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("v2x_ldap_record")
public class Record extends BasePo {

    private Timestamp lastUpdate;

    private Timestamp nextUpdate;

    private String record;

    /**
     * Boxed, so it may be null as well as true or false.
     */
    private Boolean status;

    //协议id
    private String protocolId;

}
