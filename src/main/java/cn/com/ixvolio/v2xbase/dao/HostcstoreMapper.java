/*
 * Reads and flags host certificate-store rows in v2x_hostcstore, returning crt, key and type
 * columns as view objects. resetOnline clears the online column for every row and setOnline sets
 * it to 1 for one id. Calling them in that order leaves a single row online, which is the row
 * getOnline reads.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.entity.vo.CsrVo;
import cn.com.ixvolio.v2xbase.entity.vo.HostcstoreVo;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
* <p>
*  mapper 接口
* </p>
*
*/
@Repository
@Mapper
public interface HostcstoreMapper extends BaseMapper<Hostcstore> {

    /**
     * Pages rows under the wrapper's conditions. cert_type is aliased to certType so it binds to
     * HostcstoreVo.
     */
    @Select("SELECT id,crt,privk,enc_privk,cert_type certType,engine FROM v2x_hostcstore ${ew.customSqlSegment}")
    IPage<HostcstoreVo> pageHostcstore(IPage<Hostcstore> page, @Param(Constants.WRAPPER) Wrapper queryWrapper);

    /**
     * Pages the CSR view of the same table, returning csr and created_time instead of the
     * certificate and key columns.
     */
    @Select("SELECT id,csr,cert_type certType,engine,created_time createdTime FROM v2x_hostcstore ${ew.customSqlSegment}")
    IPage<CsrVo> pageCsr(IPage<Hostcstore> page, @Param(Constants.WRAPPER) Wrapper queryWrapper);

    /**
     * Returns a single object, so the wrapper's conditions must match at most one row.
     */
    @Select("SELECT id,crt,privk,enc_privk,cert_type certType,engine FROM v2x_hostcstore  ${ew.customSqlSegment}")
    HostcstoreVo queryVo(@Param(Constants.WRAPPER) Wrapper queryWrapper);

    @Select("SELECT id,crt,privk,enc_privk,cert_type certType,engine FROM v2x_hostcstore where id = #{id}")
    HostcstoreVo queryVoById(@Param("id") String id);

    /**
     * There is no where clause, so every row's online value becomes 0. The Integer returned is the
     * affected row count.
     */
    @Update("UPDATE v2x_hostcstore SET online=0")
    Integer resetOnline();

    @Update("UPDATE v2x_hostcstore SET online=1 WHERE id = #{id}")
    Integer setOnline(@Param("id") String id);

    /**
     * getOnline and getOnlineList run the same query. This one returns a single object, while
     * getOnlineList returns every row with online=1.
     */
    @Select("SELECT id,crt,privk,enc_privk,cert_type certType,engine FROM v2x_hostcstore WHERE online=1")
    HostcstoreVo getOnline();

    @Select("SELECT id,crt,privk,enc_privk,cert_type certType,engine FROM v2x_hostcstore WHERE online=1")
    List<HostcstoreVo> getOnlineList();

    /**
     * Keeps only rows with cert_type 1 whose crt is neither null nor an empty string.
     */
    @Select("SELECT id,crt,privk,enc_privk,cert_type certType,engine FROM v2x_hostcstore WHERE cert_type=1 and crt is not null and crt != ''")
    List<Hostcstore> getV2XCrt();

    /**
     * Counts engine-1 rows with the given cert_id. For example, a result of 1 or more means that
     * cert id is already present for engine 1.
     */
    @Select("SELECT count(1) from v2x_hostcstore where engine =1 and cert_id = #{certId}")
    int getCertIdCountByEngine(@Param(value = "certId") String certId);
}
