/*
 * Pages CRL source settings from v2x_crl_protocol and attaches to each one its CRL revocation rows
 * from v2x_crl_revoke. pageCrlProtocol applies the wrapper's conditions to the protocol table. For
 * every returned row, MyBatis then calls selectRevokeById with that row's id and stores the list
 * in crlRevokes. The plain CRUD methods come from BaseMapper.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;
import cn.com.ixvolio.v2xbase.entity.vo.CrlProtocolVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

import java.util.List;

import org.apache.ibatis.annotations.Many;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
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
public interface CrlProtocolMapper extends BaseMapper<CrlProtocol> {
    /**
     * Each column maps to a camelCase property, for example base_dn to baseDn. The last mapping
     * passes the row's id to the nested select, so a page of 10 protocols runs 10 further queries,
     * one per protocol, to fill crlRevokes.
     */
    @Results({
            @Result(property = "id", column = "id"),
            @Result(property = "protocol", column = "protocol"),
            @Result(property = "predefinedSource", column = "predefined_source"),
            @Result(property = "address", column = "address"),
            @Result(property = "port", column = "port"),
            @Result(property = "baseDn", column = "base_dn"),
            @Result(property = "userDn", column = "user_dn"),
            @Result(property = "password", column = "password"),
            @Result(property = "filter", column = "filter"),
            @Result(property = "crlAttributeName", column = "crl_attribute_name"),
            @Result(property = "updatePeriod", column = "update_period"),
            @Result(property = "retryInterval", column = "retry_interval"),
            @Result(property = "verify", column = "verify"),
            @Result(property = "descr", column = "descr"),
            @Result(property = "disableCrlUpdate", column = "disable_crl_update"),
            @Result(column = "id",property = "crlRevokes", javaType = List.class, many = @Many(select = "cn.com.ixvolio.v2xbase.dao.CrlProtocolMapper.selectRevokeById"))
    })
    @Select("SELECT id,protocol,predefined_source,address,port,base_dn,user_dn,password,filter,crl_attribute_name,update_period,retry_interval,verify,descr,disable_crl_update " +
            "FROM v2x_crl_protocol ${ew.customSqlSegment}")
    IPage<CrlProtocolVo> pageCrlProtocol(IPage<CrlProtocol> page, @Param(Constants.WRAPPER) Wrapper queryWrapper);

    /**
     * The columns are aliased to camelCase, so last_update becomes lastUpdate and binds to
     * CrlRevoke without a result map. Only crl, the two dates and status are selected, so the
     * other fields of each returned item stay unset.
     */
    @Select("SELECT crl,last_update lastUpdate,next_update nextUpdate,status from v2x_crl_revoke where protocol_id = #{id}")
    List<CrlRevoke> selectRevokeById(@Param(value="id")String id);

}
