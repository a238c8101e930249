/*
 * Reads CRL revocation rows from v2x_crl_revoke using MyBatis-Plus wrapper conditions, either
 * paged as view objects or as a full entity list.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;
import cn.com.ixvolio.v2xbase.entity.vo.CrlRevokeVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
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
public interface CrlRevokeMapper extends BaseMapper<CrlRevoke> {
    /**
     * The wrapper's customSqlSegment supplies the WHERE and ORDER BY text. An empty wrapper leaves
     * the segment blank, so every row is returned.
     */
    @Select("SELECT id,protocol_id protocolId,crl,last_update lastUpdate,next_update nextUpdate,status,owner,verify," +
            "created_time createdTime, updated_time updatedTime FROM v2x_crl_revoke ${ew.customSqlSegment}")
    IPage<CrlRevokeVo> pageList(IPage<CrlRevoke> page, @Param(Constants.WRAPPER) Wrapper queryWrapper);

    /**
     * Uses the same columns and aliases as pageList, but has no page, so every matching row is
     * loaded at once as CrlRevoke entities.
     */
    @Select("SELECT id,protocol_id protocolId,crl,last_update lastUpdate,next_update nextUpdate,status,owner,verify," +
            "created_time createdTime, updated_time updatedTime FROM v2x_crl_revoke ${ew.customSqlSegment}")
    List<CrlRevoke> getCrls(@Param(Constants.WRAPPER) Wrapper queryWrapper);
}
