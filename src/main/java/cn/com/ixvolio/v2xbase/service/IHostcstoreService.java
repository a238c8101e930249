/*
 * Declares the operations on Hostcstore records. These cover paged listings as HostcstoreVo or
 * CsrVo views or as a Result, and lookups by id, public key with engine id, or certificate text.
 * Records can be created from uploaded files or PEM strings, and CSR and certificate requests come
 * from a V2XCsrForm. Records can be removed one at a time or in batches, and an online flag can be
 * reset, set by id and read back as one or many views.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCsr;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaPK;
import cn.com.ixvolio.v2xbase.entity.form.V2XCsrForm;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.entity.vo.CsrVo;
import cn.com.ixvolio.v2xbase.entity.vo.HostcstoreVo;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.springboot.cloud.common.core.entity.vo.Result;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface IHostcstoreService {

    /**
     * Unlike the Page-only listing methods below, this one takes a caller-built QueryWrapper and
     * returns HostcstoreVo pages.
     */
    IPage<HostcstoreVo> pageHostcstore(IPage<Hostcstore> page, QueryWrapper<Hostcstore> queryWrapper) throws Exception;

    Result pageListCert(Page page) throws Exception;

    Result pageList(Page page) throws Exception;

    Result pageListHasPrivk(Page page) throws Exception;

    IPage<CsrVo> pageCsr(Page page, QueryWrapper<Hostcstore> queryWrapper) throws Exception;

    Hostcstore queryHostcstoreById(String id);

    HostcstoreVo queryHostcstoreVoById(String id);

    boolean createHostcstore(Hostcstore hostcstore);

    Result create(MultipartFile crFile, MultipartFile keyFile, String p12Code, int algId) throws IOException;

    /**
     * Takes a second key file with its own p12Code next to the first; like create, it can throw
     * IOException from the uploads.
     */
    Result createWithEncKey(MultipartFile crFile, MultipartFile keyFile, String p12Code, MultipartFile keyFile2, String p12Code2, int algId) throws IOException;

    Result createByPem(String crt, String privateKey, int algId);

    /**
     * Overload of createByPem that also takes a keystoreParams string.
     */
    Result createByPem(String crt, String privateKey, String keystoreParams, int algId);

    Result createv2xCsr(V2XCsrForm form);

    Result createSelfCrt(V2XCsrForm form);

    boolean removeHostcstore(String id);

    boolean batchRemoveHostcstore(List<String> idList);

    boolean removeHostcstoreCsr(String id);

    boolean batchRemoveHostcstoreCsr(List<String> idList);

    boolean resetOnline();

    boolean updateOnline(String id);

    HostcstoreVo getOnline() throws Exception;

    List<HostcstoreVo> getOnlineList() throws Exception;

    Hostcstore getByPubkey(String pubkey, String engineId);

    Hostcstore getByCrt(String certificate);

    boolean updateCrtByCsr(Hostcstore csr, String crt);

    List<Hostcstore> getV2XCrt();

    List<Hostcstore> getLdapV2XCrt();

    int getCertIdCountByEngine(String engineId);

    Hostcstore addHostcstoreFromlincense(String keyId);

    /**
     * engineId is a boxed Integer, so callers may pass null, and the result is raw bytes rather
     * than a Result.
     */
    byte[] createCsrFromCsr(CcsaCsr ccsaCsr, CcsaPK ccsaPK, Integer engineId);
}
