/*
 * Reads LDAP job rows, keeping only the highest-id job for each protocol.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

/**
* <p>
*  mapper 接口
* </p>
*
*/
@Repository
@Mapper
public interface LDAPJobMapper extends BaseMapper<LDAPJobBean> {

    /**
     * The subquery picks MAX(id) per protocol_id, and the join returns that full row. For example,
     * jobs 3 and 7 of one protocol yield only row 7.
     */
    @Select("SELECT a.* FROM v2x_ldap_job a " +
            "RIGHT JOIN (SELECT protocol_id,MAX(id) AS id FROM v2x_ldap_job GROUP BY protocol_id) b ON a.id = b.id")
    List<LDAPJobBean> listGroupByProtocolId();
}
