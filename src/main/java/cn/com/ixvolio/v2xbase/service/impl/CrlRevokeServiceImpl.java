/*
 * Stores signed CRL records through MyBatis-Plus and turns them into view objects for callers. The
 * read paths (paged list, by id, by id set) fetch rows and load the host certificate store. They
 * unwrap each Base64 signed CRL with parseCrl, then walk a NativeCrl handle to fill serial,
 * series, issuer id, dates and either a hash entry list or a linked group list, freeing the handle
 * in finally. Every write evicts the shared 'crl' cache entry that getList fills; that entry is
 * keyed by the application name held in a static field. getNativeCrl and getCrls gather every
 * stored CRL at once.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCrt;
import cn.com.ixvolio.ccsa4pandassl.exception.V2XException;
import cn.com.ixvolio.v2x.crl.CrlType;
import cn.com.ixvolio.v2x.crl.HashCrl;
import cn.com.ixvolio.v2x.crl.ImaxGroup;
import cn.com.ixvolio.v2x.crl.LaGroup;
import cn.com.ixvolio.v2x.crl.LinkedCrl;
import cn.com.ixvolio.v2x.crl.LsGroup;
import cn.com.ixvolio.v2x.crl.NativeCrl;
import cn.com.ixvolio.v2xbase.dao.CrlRevokeMapper;
import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.entity.vo.CrlRevokeVo;
import cn.com.ixvolio.v2xbase.entity.vo.LinkedCrlVo;
import cn.com.ixvolio.v2xbase.entity.vo.LsVo;
import cn.com.ixvolio.v2xbase.entity.vo.RevokeCrt;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.ICrlRevokeService;
import cn.com.ixvolio.v2xbase.service.IHostcstoreService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.springboot.cloud.common.core.entity.vo.V2XResult;
import com.springboot.cloud.common.core.util.StringUtils;
import com.springboot.cloud.common.web.utils.V2xUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Base64;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class CrlRevokeServiceImpl extends ServiceImpl<CrlRevokeMapper, CrlRevoke> implements ICrlRevokeService {
    private static final Logger log = LoggerFactory.getLogger(CrlRevokeServiceImpl.class);
    /**
     * Application name, set through setSystem. It is static so the static getSystem can supply it
     * to the cache key expressions, and it stays null until Spring calls the setter.
     */
    private static String system;

    /**
     * Its getV2XCrt list is handed to parseCrl, which refuses to run when that list is empty.
     */
    @Autowired
    private IHostcstoreService hostcstoreService;

    /**
     * 查询撤销列表
     *
     * @param queryWrapper
     * @return
     */
    @Override
    public IPage<CrlRevokeVo> getCrlRevoke(IPage<CrlRevoke> page, QueryWrapper<CrlRevoke> queryWrapper) throws Exception {
        // pageList already returns view objects, and each record is enriched in place, so the page
        // returned at the end is this same object.
        IPage<CrlRevokeVo> list = baseMapper.pageList(page, queryWrapper);
        // Loaded once for the whole page. parseCrl throws when this list is empty, which fails the
        // page if it holds any record.
        List<Hostcstore> crts = hostcstoreService.getV2XCrt();
        for (CrlRevokeVo crlRevokeVo : list.getRecords()) {
            String crl = crlRevokeVo.getCrl();
            // Called outside the try, so store or decoding failures propagate as thrown instead of
            // being rewrapped. With verify false only the signed payload is extracted.
            byte[] bytes = parseCrl(crts, crl, false);
            // 解析CRL
            NativeCrl nativeCrl = null;
            try {
                // The handle holds native memory; the finally block frees it for every record, on
                // success and on failure.
                nativeCrl = new NativeCrl(bytes);
                crlRevokeVo.setSerial(nativeCrl.getSerial());
                crlRevokeVo.setSeries(nativeCrl.getSeries());
                crlRevokeVo.setCracaid(StringUtils.bytesToHex(nativeCrl.getCracaid()));
                // CRL times are seconds from a fixed offset. Adding 1072886400 and multiplying by
                // 1000 gives Java epoch milliseconds, so an issue date of 0 becomes 1072886400000
                // ms.
                crlRevokeVo.setLastUpdate(new Timestamp((nativeCrl.getIssueDate() + 1072886400L) * 1000));
                crlRevokeVo.setNextUpdate(new Timestamp((nativeCrl.getNextCrl() + 1072886400L) * 1000));

                List<RevokeCrt> revokeCrts = new ArrayList<>();
                List<LinkedCrlVo> linkedCrlVos = new ArrayList<>();
                // The type picks the output shape: hash CRLs become a flat RevokeCrt list with
                // type 0, and linked CRLs become LinkedCrlVo entries with type 1. Any other type
                // leaves type, crtList and linkedCrlVos unset.
                CrlType crlType = nativeCrl.crlGetType();
                if (crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_FULLHASHCRL || crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_DELTAHASHCRL) {
                    int count = nativeCrl.getHashCrlCount();
                    for (int i = 0; i < count; i++) {
                        RevokeCrt revokeCrt = new RevokeCrt();
                        // The hash entry is fetched by the type's ordinal, while getLinkedCrl
                        // below takes the enum value itself.
                        HashCrl hashCrl = nativeCrl.getHashCrl(nativeCrl.crlGetType().ordinal(), i);
                        String crtId = StringUtils.bytesToHex(hashCrl.getId());
                        // The entry's expiry goes through the same offset-and-scale conversion and
                        // is stored as the revoke date.
                        Date revokeDate = new Date((hashCrl.getExpiry() + 1072886400L) * 1000);
                        revokeCrt.setCrtId(crtId);
                        revokeCrt.setRevokeDate(revokeDate);
                        revokeCrts.add(revokeCrt);
                    }
                    crlRevokeVo.setType(0);
                    crlRevokeVo.setCrtList(revokeCrts);
                } else if (crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_FULLLINKEDCRL || crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_DELTALINKEDCRL) {
                    int count = nativeCrl.getLinkedCrlCount();
                    for (int i = 0; i < count; i++) {
                        LinkedCrl linkedCrl = nativeCrl.getLinkedCrl(crlType, i);
                        List<LaGroup> laGroupList = linkedCrl.getLaGroups();
                        for (LaGroup laGroup : laGroupList) {
                            LinkedCrlVo linkedCrlVo = new LinkedCrlVo();
                            List<LsVo> list2 = new ArrayList<>();
                            // The la and ls ids are binary, so they are hex-encoded like the
                            // certificate and issuer ids.
                            String laId1 = StringUtils.bytesToHex(laGroup.getLa1Id());
                            String laId2 = StringUtils.bytesToHex(laGroup.getLa2Id());
                            linkedCrlVo.setLaId1(laId1);
                            linkedCrlVo.setLaId2(laId2);
                            List<ImaxGroup> imaxGroupList = laGroup.getImaxGroups();
                            // The ls pairs from every ImaxGroup under this LaGroup are flattened
                            // into one list; the ImaxGroup level is not kept.
                            for (ImaxGroup imaxGroup : imaxGroupList) {
                                List<LsGroup> lsGroupList = imaxGroup.getLsGroups();
                                for (LsGroup lsGroup : lsGroupList) {
                                    LsVo lsVo = new LsVo();
                                    String lsId1 = StringUtils.bytesToHex(lsGroup.getLs1());
                                    String lsId2 = StringUtils.bytesToHex(lsGroup.getLs2());
                                    lsVo.setLsId1(lsId1);
                                    lsVo.setLsId2(lsId2);
                                    list2.add(lsVo);
                                }
                            }
                            linkedCrlVo.setLsVoList(list2);
                            linkedCrlVos.add(linkedCrlVo);
                        }
                    }
                    crlRevokeVo.setType(1);
                    crlRevokeVo.setLinkedCrlVos(linkedCrlVos);
                }
            } catch (Exception e) {
                // Any failure while reading the CRL becomes a BusinessException carrying only the
                // message; the original exception is not attached as cause.
                throw new BusinessException(e.getMessage());
            } finally {
                // nativeCrl is still null when the constructor threw, so free runs only on a
                // handle that was actually created.
                if (nativeCrl != null) {
                    nativeCrl.free();
                }
            }
        }
        return list;
    }

    /**
     * 通过ID查询CRL
     * @param id    id
     * @return  CrlRevokeVo
     */
    @Override
    public CrlRevokeVo getCrlById(String id) {
        // 查询CRL
        CrlRevoke crlRevoke = getById(id);
        // A missing row gives null rather than an exception.
        if (crlRevoke == null) {
            return null;
        }
        CrlRevokeVo crlRevokeVo = new CrlRevokeVo();
        // Copies the stored columns, including the Base64 CRL text, before the parsed fields are
        // set on top.
        BeanUtils.copyProperties(crlRevoke, crlRevokeVo);
        List<Hostcstore> crts = hostcstoreService.getV2XCrt();
        NativeCrl nativeCrl = null;
        try {
            // Unlike the paged list, parsing happens inside the try, so store and decoding
            // failures are also rewrapped as BusinessException.
            byte[] bytes = parseCrl(crts, crlRevoke.getCrl(), false);
            // 解析CRL
            nativeCrl = new NativeCrl(bytes);
            crlRevokeVo.setSerial(nativeCrl.getSerial());
            crlRevokeVo.setSeries(nativeCrl.getSeries());
            crlRevokeVo.setCracaid(StringUtils.bytesToHex(nativeCrl.getCracaid()));
            crlRevokeVo.setLastUpdate(new Timestamp((nativeCrl.getIssueDate() + 1072886400L) * 1000));
            crlRevokeVo.setNextUpdate(new Timestamp((nativeCrl.getNextCrl() + 1072886400L) * 1000));
            List<RevokeCrt> revokeCrts = new ArrayList<>();
            List<LinkedCrlVo> linkedCrlVos = new ArrayList<>();
            // Same type split and time conversion as getCrlRevoke: type 0 for hash CRLs, type 1
            // for linked, otherwise left unset.
            CrlType crlType = nativeCrl.crlGetType();
            if (crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_FULLHASHCRL || crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_DELTAHASHCRL) {
                int count = nativeCrl.getHashCrlCount();
                for (int i = 0; i < count; i++) {
                    RevokeCrt revokeCrt = new RevokeCrt();
                    HashCrl hashCrl = nativeCrl.getHashCrl(nativeCrl.crlGetType().ordinal(), i);
                    String crtId = StringUtils.bytesToHex(hashCrl.getId());
                    Date revokeDate = new Date((hashCrl.getExpiry() + 1072886400L) * 1000);
                    revokeCrt.setCrtId(crtId);
                    revokeCrt.setRevokeDate(revokeDate);
                    revokeCrts.add(revokeCrt);
                }
                crlRevokeVo.setType(0);
                crlRevokeVo.setCrtList(revokeCrts);
            } else if (crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_FULLLINKEDCRL || crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_DELTALINKEDCRL) {
                int count = nativeCrl.getLinkedCrlCount();
                for (int i = 0; i < count; i++) {
                    LinkedCrl linkedCrl = nativeCrl.getLinkedCrl(crlType, i);
                    List<LaGroup> laGroupList = linkedCrl.getLaGroups();
                    for (LaGroup laGroup : laGroupList) {
                        LinkedCrlVo linkedCrlVo = new LinkedCrlVo();
                        List<LsVo> list = new ArrayList<>();
                        String laId1 = StringUtils.bytesToHex(laGroup.getLa1Id());
                        String laId2 = StringUtils.bytesToHex(laGroup.getLa2Id());
                        linkedCrlVo.setLaId1(laId1);
                        linkedCrlVo.setLaId2(laId2);
                        List<ImaxGroup> imaxGroupList = laGroup.getImaxGroups();
                        for (ImaxGroup imaxGroup : imaxGroupList) {
                            List<LsGroup> lsGroupList = imaxGroup.getLsGroups();
                            for (LsGroup lsGroup : lsGroupList) {
                                LsVo lsVo = new LsVo();
                                String lsId1 = StringUtils.bytesToHex(lsGroup.getLs1());
                                String lsId2 = StringUtils.bytesToHex(lsGroup.getLs2());
                                lsVo.setLsId1(lsId1);
                                lsVo.setLsId2(lsId2);
                                list.add(lsVo);
                            }
                        }
                        linkedCrlVo.setLsVoList(list);
                        linkedCrlVos.add(linkedCrlVo);
                    }
                }
                crlRevokeVo.setType(1);
                crlRevokeVo.setLinkedCrlVos(linkedCrlVos);
            }
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        } finally {
            if (nativeCrl != null) {
                nativeCrl.free();
            }
        }
        return crlRevokeVo;
    }

    /**
     * 创建CRL
     *
     * @param crlRevoke CrlRevoke
     * @return boolean
     */
    @Override
    @CacheEvict(value = "crl", key = "#root.target.getSystem()+'crl'")
    public boolean createCrlRevoke(CrlRevoke crlRevoke) {
        // The cache entry for getList is evicted after a successful save, so cached reads do not
        // miss the new row.
        return save(crlRevoke);
    }

    /**
     * 根据协议ID删除对应的crl
     *
     * @param crlProtocolId
     * @return int
     */
    @Override
    @CacheEvict(value = "crl", key = "#root.target.getSystem()+'crl'")
    public int deleteByCrlProtocolId(String crlProtocolId) {
        // Matches on protocol_id, so one call can delete several CRLs; the return value is the
        // number of deleted rows.
        UpdateWrapper updateWrapper = new UpdateWrapper();
        updateWrapper.eq("protocol_id", crlProtocolId);
        return baseMapper.delete(updateWrapper);
    }

    /**
     * 删除CRL
     * @param id ID
     * @return boolean
     */
    @Override
    @CacheEvict(value = "crl", key = "#root.target.getSystem()+'crl'")
    public boolean removeCrl(String id) {
        // Evicts the same cached full list as the other write methods.
        return removeById(id);
    }

    /**
     * 批量删除CRL
     * @param ids   ids
     * @return  boolean
     */
    @Override
    @CacheEvict(value = "crl", key = "#root.target.getSystem()+'crl'")
    public boolean removeCrls(List<String> ids) {
        // Deletes in one batch by ids and evicts the same cache entry.
        return removeByIds(ids);
    }

    /**
     * 通过id集合查询多个CRL
     * @param ids   id集合
     * @return  List<CrlRevokeVo>
     */
    @Override
    public List<CrlRevokeVo> getCrlsByIds(List<String> ids) {
        QueryWrapper<CrlRevoke> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("id", ids);
        // getCrls is a custom mapper query, not the inherited listByIds.
        List<CrlRevoke> crlRevokes = baseMapper.getCrls(queryWrapper);
        List<Hostcstore> crts = hostcstoreService.getV2XCrt();
        // Holds one view object per returned row, in the order crlRevokes lists them.
        List<CrlRevokeVo> list = new ArrayList<>();
        for (CrlRevoke crlRevoke : crlRevokes) {
            CrlRevokeVo crlRevokeVo = new CrlRevokeVo();
            BeanUtils.copyProperties(crlRevoke, crlRevokeVo);

            String crl = crlRevoke.getCrl();
            // 解析CRL
            NativeCrl nativeCrl = null;
            try {
                // A failure on any single row aborts the whole call through the BusinessException
                // below; no partial list is returned.
                byte[] bytes = parseCrl(crts, crl, false);
                nativeCrl = new NativeCrl(bytes);
                crlRevokeVo.setSerial(nativeCrl.getSerial());
                crlRevokeVo.setSeries(nativeCrl.getSeries());
                crlRevokeVo.setCracaid(StringUtils.bytesToHex(nativeCrl.getCracaid()));
                crlRevokeVo.setLastUpdate(new Timestamp((nativeCrl.getIssueDate() + 1072886400L) * 1000));
                crlRevokeVo.setNextUpdate(new Timestamp((nativeCrl.getNextCrl() + 1072886400L) * 1000));
                List<RevokeCrt> revokeCrts = new ArrayList<>();
                List<LinkedCrlVo> linkedCrlVos = new ArrayList<>();
                CrlType crlType = nativeCrl.crlGetType();
                if (crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_FULLHASHCRL || crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_DELTAHASHCRL) {
                    int count = nativeCrl.getHashCrlCount();
                    for (int i = 0; i < count; i++) {
                        RevokeCrt revokeCrt = new RevokeCrt();
                        HashCrl hashCrl = nativeCrl.getHashCrl(nativeCrl.crlGetType().ordinal(), i);
                        String crtId = StringUtils.bytesToHex(hashCrl.getId());
                        Date revokeDate = new Date((hashCrl.getExpiry() + 1072886400L) * 1000);
                        revokeCrt.setCrtId(crtId);
                        revokeCrt.setRevokeDate(revokeDate);
                        revokeCrts.add(revokeCrt);
                    }
                    crlRevokeVo.setType(0);
                    crlRevokeVo.setCrtList(revokeCrts);
                } else if (crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_FULLLINKEDCRL || crlType == CrlType.MBEDTLS_CCSA_CRL_TYPE_DELTALINKEDCRL) {
                    int count = nativeCrl.getLinkedCrlCount();
                    for (int i = 0; i < count; i++) {
                        LinkedCrl linkedCrl = nativeCrl.getLinkedCrl(crlType, i);
                        List<LaGroup> laGroupList = linkedCrl.getLaGroups();
                        for (LaGroup laGroup : laGroupList) {
                            LinkedCrlVo linkedCrlVo = new LinkedCrlVo();
                            List<LsVo> list2 = new ArrayList<>();
                            String laId1 = StringUtils.bytesToHex(laGroup.getLa1Id());
                            String laId2 = StringUtils.bytesToHex(laGroup.getLa2Id());
                            linkedCrlVo.setLaId1(laId1);
                            linkedCrlVo.setLaId2(laId2);
                            List<ImaxGroup> imaxGroupList = laGroup.getImaxGroups();
                            for (ImaxGroup imaxGroup : imaxGroupList) {
                                List<LsGroup> lsGroupList = imaxGroup.getLsGroups();
                                for (LsGroup lsGroup : lsGroupList) {
                                    LsVo lsVo = new LsVo();
                                    String lsId1 = StringUtils.bytesToHex(lsGroup.getLs1());
                                    String lsId2 = StringUtils.bytesToHex(lsGroup.getLs2());
                                    lsVo.setLsId1(lsId1);
                                    lsVo.setLsId2(lsId2);
                                    list2.add(lsVo);
                                }
                            }
                            linkedCrlVo.setLsVoList(list2);
                            linkedCrlVos.add(linkedCrlVo);
                        }
                    }
                    crlRevokeVo.setType(1);
                    crlRevokeVo.setLinkedCrlVos(linkedCrlVos);
                }
            } catch (Exception e) {
                throw new BusinessException(e.getMessage());
            } finally {
                if (nativeCrl != null) {
                    nativeCrl.free();
                }
            }
            list.add(crlRevokeVo);
        }
        return list;
    }

    /**
     * 解析抽取CRL
     *
     * @param crts   有效证书库证书
     * @param crl    crl
     * @param verify 是否验证crl
     * @return byte[]
     */
    @Override
    public byte[] parseCrl(List<Hostcstore> crts, String crl, boolean verify) throws Exception {
        // An empty or missing store is rejected before decoding, even when verify is false and the
        // store is never read.
        if (crts == null || crts.size() == 0) {
            throw new BusinessException("有效证书库中没有证书，无法验证");
        }
        // Decodes the stored Base64 text into the raw signed message bytes that both branches use.
        byte[] oer = Base64.decode(crl);
        V2XResult result;
        if (verify) {
            // With verify set, the signature is checked first. After that, the signer
            // certificate's chain is checked against the certificate store and the CRLs already
            // stored.
            result = V2xUtils.verify(oer);
            if (result.getStatus() != 200) {
                throw new BusinessException("CRL解析失败");
            }
            CcsaCrt sendCrt = null;
            CcsaCrt ccsaCrt = null;
            NativeCrl nativeCrl = null;
            try {
                // Extracts the signer certificate carried inside the message.
                sendCrt = V2xUtils.getCcsaCrtFromSpdu(oer);
                if (crts.size() > 0) {
                    // The first store certificate creates the CcsaCrt handle, and later ones are
                    // appended with setCcsaCrt, so one handle holds the whole store.
                    ccsaCrt = CcsaCrt.parseCrtBytes(Base64.decode(crts.get(0).getCrt()));
                    for (int i = 1; i < crts.size(); i++) {
                        ccsaCrt.setCcsaCrt(Base64.decode(crts.get(i).getCrt()));
                    }
                }
                // All CRLs already in the table are merged into one NativeCrl: the first is
                // decoded and the rest are appended with setOER, the same pattern getNativeCrl
                // uses.
                List<CrlRevoke> crlRevokeList = list();
                if (crlRevokeList.size() > 0) {
                    V2XResult result1 = V2xUtils.getSignedDataNoVerify(Base64.decode(crlRevokeList.get(0).getCrl()));
                    if (result1.getStatus() != 200) {
                        throw new BusinessException("get crl from revokeList failed!");
                    }
                    nativeCrl = new NativeCrl(result1.getData());
                }
                for (int i = 1; i < crlRevokeList.size(); i++) {
                    nativeCrl.setOER(V2xUtils.getSignedDataNoVerify(Base64.decode(crlRevokeList.get(i).getCrl())).getData());
                }
                boolean isOk = V2xUtils.verifyChainAndCrl(sendCrt, ccsaCrt, nativeCrl);
                if (!isOk) {
                    throw new BusinessException("证书链验证失败");
                }
            } catch (V2XException e) {
                log.error("[{}]", e.getMessage(), e);
                throw new BusinessException("crl解析或者验证证书链失败");
            } finally {
                // All three native handles are freed whether the chain check passed or failed.
                if (sendCrt != null) {
                    sendCrt.free();
                }
                if (ccsaCrt != null) {
                    ccsaCrt.free();
                }
                if (nativeCrl != null) {
                    nativeCrl.free();
                }
            }
        } else {
            // Without verification only the signed payload is extracted, with no signature or
            // chain check.
            result = V2xUtils.getSignedDataNoVerify(oer);
        }
        // In the verify branch result holds the signature check, already known to be 200 here, so
        // its data is what gets returned.
        if (result.getStatus() != 200) {
            throw new BusinessException(result.getMesg());
        }
        // The payload is the CRL body that callers pass to the NativeCrl constructor.
        return result.getData();
    }

    /**
     * 查询全部crl
     *
     * @return List<CrlRevoke>
     */
    @Cacheable(cacheNames = "crl", key = "#root.target.getSystem()+'crl'", unless = "#result == null")
    public List<CrlRevoke> getList() {
        // Cached under the application name plus 'crl'. A null result is never stored, and every
        // write method in this class evicts this entry.
        return list();
    }

    /**
     * 将全部crl合并为一个NativeCrl
     *
     * @param verify
     * @return NativeCrl
     */
    @Override
    public NativeCrl getNativeCrl(boolean verify) throws Exception {
        NativeCrl nativeCrl = null;
        // Reads rows through getList, whereas getCrls and getSecCrl call list() directly.
        List<CrlRevoke> crlRevokeList = getList();
        try {
            // With no rows the method returns null, so callers must handle a null handle.
            if (crlRevokeList.size() > 0) {
                V2XResult result = V2xUtils.getSignedDataNoVerify(Base64.decode(crlRevokeList.get(0).getCrl()));
                if (result.getStatus() != 200) {
                    log.error("crl 格式错误");
                    throw new BusinessException("crl 格式错误");
                }
                // The first CRL creates the native handle and each later one is appended with
                // setOER, so the result covers every stored CRL.
                nativeCrl = new NativeCrl(result.getData());
                log.info("native crl is {}", nativeCrl);
            }
            for (int i = 1; i < crlRevokeList.size(); i++) {
                V2XResult result = V2xUtils.getSignedDataNoVerify(Base64.decode(crlRevokeList.get(i).getCrl()));
                if (result.getStatus() != 200) {
                    log.error("crl 格式错误");
                    throw new BusinessException("crl 格式错误");
                }
                nativeCrl.setOER(result.getData());
                log.info("native crl is {}", nativeCrl);
            }
        } catch (Exception e) {
            if (nativeCrl != null) {
                nativeCrl.free();
            }
            throw new BusinessException(e.getMessage());
        }
        return nativeCrl;
    }

    /**
     * 返回全部crl的签名数据
     *
     * @param verify
     * @return List<byte[]>
     */
    @Override
    public List<byte[]> getCrls(boolean verify) {
        List<byte[]> crls = new ArrayList<>();
        List<CrlRevoke> crlRevokeList = list();
        try {
            if (crlRevokeList.size() > 0) {
                // Each element is the unsigned payload of one stored CRL, in row order; one
                // malformed row fails the whole call.
                V2XResult result = V2xUtils.getSignedDataNoVerify(Base64.decode(crlRevokeList.get(0).getCrl()));
                if (result.getStatus() != 200) {
                    log.error("crl 格式错误");
                    throw new BusinessException("crl 格式错误");
                }
                crls.add(result.getData());
                log.debug("native crl is {}", result.getData());
            }
            for (int i = 1; i < crlRevokeList.size(); i++) {
                V2XResult result = V2xUtils.getSignedDataNoVerify(Base64.decode(crlRevokeList.get(i).getCrl()));
                if (result.getStatus() != 200) {
                    log.error("crl 格式错误");
                    throw new BusinessException("crl 格式错误");
                }
                crls.add(result.getData());
                log.debug("native crl is {}", result.getData());
            }
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
        return crls;
    }

    /**
     * 返回Base64解码后的全部crl
     *
     * @return List<byte[]>
     */
    @Override
    public List<byte[]> getSecCrl() {
        List<CrlRevoke> crlRevokeList = list();
        List<byte[]> crls = new ArrayList<>();
        for (int i = 0; i < crlRevokeList.size(); i++) {
            // Adds the whole decoded signed messages, without extracting payloads or checking
            // their format.
            crls.add(Base64.decode(crlRevokeList.get(i).getCrl()));
        }
        return crls;
    }

    /**
     * Referenced from the cache key expressions as #root.target.getSystem().
     */
    public static String getSystem() {
        return system;
    }

    /**
     * Spring injects the application name through this instance setter, which stores it in the
     * static field.
     */
    @Value("${spring.application.name}")
    public void setSystem(String system) {
        CrlRevokeServiceImpl.system = system;
    }
}
