package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2x.crl.NativeCrl;
import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.entity.vo.CrlRevokeVo;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

public interface ICrlRevokeService {
    /**
     * 根据条件获取撤销证书vo
     * @param page
     * @param queryWrapper
     * @return
     */
    IPage<CrlRevokeVo> getCrlRevoke(IPage<CrlRevoke> page, QueryWrapper<CrlRevoke> queryWrapper) throws Exception;

    /**
     * 根据ID查询crlRevoke信息
     * @param id
     * @return
     */
    CrlRevokeVo getCrlById(String id);

    /**
     * 根据Ids查询crlRevoke信息
     * @param ids
     * @return
     */
    List<CrlRevokeVo> getCrlsByIds(List<String> ids);

    /**
     * 创建crlRevoke
     * @param crlrevoke
     * @return
     */
    boolean createCrlRevoke(CrlRevoke crlrevoke);

    /**
     * 根据crlProtocolId删除
     * @param crlProtocolId
     * @return
     */
    int deleteByCrlProtocolId(String crlProtocolId);

    /**
     * 删除crlRevoke
     * @param id
     * @return
     */
    boolean removeCrl(String id);

    /**
     * 批量删除crlRevoke
     * @param ids
     * @return
     */
    boolean removeCrls(List<String> ids);

    /**
     * 生成CRL
     * @param hostcstores
     * @param crlNo
     * @param bAddSign
     * @return
     * @throws Exception
     */
    byte[] parseCrl(List<Hostcstore> hostcstores,
                    String crlNo,
                    boolean bAddSign) throws Exception;

    /**
     *获取最新的crl并刷新
     * @param bAddSign
     * @return
     */
    NativeCrl getNativeCrl(boolean bAddSign) throws Exception;

    /**
     * crl字节信息
     * @return
     */
    List<byte[]> getCrls(boolean bAddSign);

    /**
     * 获取SecCrl
     * @return
     */
    List<byte[]> getSecCrl();
}
