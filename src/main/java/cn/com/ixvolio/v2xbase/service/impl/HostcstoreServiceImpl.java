/*
 * Manages stored certificates, private keys and certificate requests in the Hostcstore table, for
 * X.509 certificates (certType 0) and CCSA V2X certificates (certType 1). The import methods parse
 * and check their input with the CCSA library. Their CCSA paths refuse a certificate already
 * stored in identical form, and they either insert a new row or complete an existing request row
 * (type 1) that has the same public key and certificate id. Request and self-signed creation read
 * a template's JSON attributes, make SM2 keys locally or in a configured crypto engine, and save
 * the result. Reads mask private keys, and writes evict the Spring caches crt, crtChain and
 * crtOnline, whose keys all begin with the application name held in a static field.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.ccsa4pandassl.CertIdContext;
import cn.com.ixvolio.ccsa4pandassl.CraCaContext;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCrt;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCsr;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaPK;
import cn.com.ixvolio.ccsa4pandassl.entity.CtrDrbgContext;
import cn.com.ixvolio.ccsa4pandassl.exception.V2XException;
import cn.com.ixvolio.ccsa4pandassl.model.EcpGroupId;
import cn.com.ixvolio.jcee.common.impl.utils.CertificateConverter;
import cn.com.ixvolio.jcee.common.impl.utils.PrivateKeyBuilder;
import cn.com.ixvolio.jcee.utils.StringFormatHelper;
import cn.com.ixvolio.v2xbase.dao.HostcstoreMapper;
import cn.com.ixvolio.v2xbase.entity.form.V2XCsrForm;
import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.entity.vo.CertTemplateVo;
import cn.com.ixvolio.v2xbase.entity.vo.CsrVo;
import cn.com.ixvolio.v2xbase.entity.vo.HostcstoreVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IEngineService;
import cn.com.ixvolio.v2xbase.service.IHostcstoreService;
import cn.com.ixvolio.v2xbase.service.ITemplateService;
import cn.com.ixvolio.v2xbase.utils.CcsaTemplate;
import cn.com.ixvolio.v2xbase.utils.CrtParseUtil;
import cn.com.ixvolio.v2xbase.utils.HexStringUtil;
import cn.com.ixvolio.v2xbase.utils.SerializeUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.springboot.cloud.common.core.entity.vo.Result;
import com.springboot.cloud.common.core.entity.vo.V2XResult;
import com.springboot.cloud.common.core.instance.CommunicationInstance;
import com.springboot.cloud.common.web.utils.V2xUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import lombok.extern.slf4j.Slf4j;
import org.apache.http.util.TextUtils;
import org.spongycastle.util.encoders.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
public class HostcstoreServiceImpl extends ServiceImpl<HostcstoreMapper, Hostcstore> implements IHostcstoreService {
    /**
     * Prefix for every cache key, set from spring.application.name by setSystem and read by the
     * SpEL keys through getSystem(); being static, it is shared by all instances.
     */
    private static String system;

    /**
     * Key type codes matched against the form's getIkey() value; the int from the form is compared
     * with these Integer constants after unboxing.
     */
    static final Integer KEY_SM2 = 0;
    static final Integer KEY_ECC_256 = 1;
    static final Integer KEY_ECC_384 = 2;

    /**
     * Supplies templates for request creation, and the count of templates that reference a
     * certificate, which blocks its deletion.
     */
    @Autowired
    ITemplateService templateService;

    /**
     * Generates key pairs inside a configured crypto engine and wraps them as XML private key
     * strings.
     */
    @Autowired
    private SansecService sansecService;

    /**
     * Looks up the Engine record named by a form's engine id.
     */
    @Autowired
    private IEngineService engineService;

    /**
     * Fetches a page of joined HostcstoreVo rows and fills the parsed certificate fields through
     * CrtParseUtil.parseCrt. It then replaces each stored private key with an empty string and
     * records only whether one existed, so the list methods never return key material.
     */
    @Override
    public IPage<HostcstoreVo> pageHostcstore(IPage<Hostcstore> page, QueryWrapper<Hostcstore> queryWrapper) throws Exception {
        IPage<HostcstoreVo> list = baseMapper.pageHostcstore(page, queryWrapper);
        for (HostcstoreVo hv : list.getRecords()) {
            CrtParseUtil.parseCrt(hv);
            // TextUtils.isEmpty treats null and "" alike, so a row saved with a null key reports
            // hasPrivk false.
            if (TextUtils.isEmpty(hv.getPrivk())) {
                hv.setHasPrivk(false);
            } else {
                hv.setPrivk("");
                hv.setHasPrivk(true);
            }

            // The encryption key is masked the same way and independently of the signing key; a
            // row may have either, both or none.
            if (TextUtils.isEmpty(hv.getEncPrivk())) {
                hv.setHasEncPrivk(false);
            } else {
                hv.setEncPrivk("");
                hv.setHasEncPrivk(true);
            }
        }
        return list;
    }

    /**
     * Lists every row holding a certificate, newest id first; rows that are only requests drop out
     * through the crt filter.
     */
    @Override
    public Result pageListCert(Page page) throws Exception {
        QueryWrapper<Hostcstore> queryWrapper = new QueryWrapper<>();
        queryWrapper.orderByDesc("id");
        // In SQL, crt <> '' is not true for NULL, so rows with a null crt are excluded as well as
        // empty ones.
        queryWrapper.ne("crt", "");
        IPage<HostcstoreVo> list = pageHostcstore(page, queryWrapper);
        return Result.success(list);
    }

    /**
     * Same as pageListCert but limited to cert_type 1, the CCSA certificates.
     */
    @Override
    public Result pageList(Page page) throws Exception {
        QueryWrapper<Hostcstore> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("cert_type", 1).orderByDesc("id");
        queryWrapper.ne("crt", "");
        IPage<HostcstoreVo> list = pageHostcstore(page, queryWrapper);
        return Result.success(list);
    }

    /**
     * Further limited to rows that have a stored private key, with NULL privk excluded by the same
     * SQL rule as crt.
     */
    @Override
    public Result pageListHasPrivk(Page page) throws Exception {
        QueryWrapper<Hostcstore> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("cert_type", 1).orderByDesc("id");
        queryWrapper.ne("crt", "");
        queryWrapper.ne("privk", "");
        IPage<HostcstoreVo> list = pageHostcstore(page, queryWrapper);
        return Result.success(list);
    }

    /**
     * Pages request rows through the mapper's own query, with the filter supplied by the caller,
     * and decodes each row through CrtParseUtil.parseCsr.
     */
    @Override
    public IPage<CsrVo> pageCsr(Page page, QueryWrapper<Hostcstore> queryWrapper) throws Exception {
        IPage<CsrVo> cvlist = baseMapper.pageCsr(page, queryWrapper);
        for (CsrVo hv : cvlist.getRecords()) {
            CrtParseUtil.parseCsr(hv);
        }
        return cvlist;
    }

    /**
     * Cached under the application name followed by the id. A null result is not cached, so a
     * missing id is looked up again next time. Most import and batch methods clear the whole crt
     * cache, while single removals and updateCrtByCsr evict only their own key.
     */
    @Override
    @Cacheable(cacheNames = "crt", key = "#root.target.getSystem()+#id", unless = "#result == null")
    public Hostcstore queryHostcstoreById(String id) {
        return getById(id);

    }

    /**
     * Loads the joined view for one id through the mapper's queryVo; nothing is cached or masked
     * here.
     */
    @Override
    public HostcstoreVo queryHostcstoreVoById(String id) {
        QueryWrapper<Hostcstore> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("id", id);
        return baseMapper.queryVo(queryWrapper);
    }

    /**
     * 创建证书实体
     */
    @Override
    public boolean createHostcstore(Hostcstore hostcstore) {
        // Plain insert with no duplicate check of its own; the CCSA import paths run getByCrt and
        // getByPubkey before calling it and check its boolean result.
        return save(hostcstore);
    }

    /**
     * Imports an uploaded certificate with an optional private key. For certType 0 the file is
     * parsed as X.509 and stored re-encoded as PEM. For certType 1 it is parsed as a CCSA
     * certificate, the key is checked against it, duplicates are refused, and a matching request
     * row is completed instead of adding a new one. Any other certType stores nothing and still
     * returns success.
     */
    @Override
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", allEntries = true),
    })
    public Result create(MultipartFile file, MultipartFile key, String password, int certType) throws IOException {
        if (certType == 0) {
            // A null from Byte2String is taken to mean the upload is not text, so the raw bytes go
            // to fromBinary; text must carry a PEM certificate header or the upload is refused.
            String crt = SerializeUtil.Byte2String(file.getBytes());
            X509Certificate x509Cert = null;
            String crtStr;
            try {
                if (crt == null) {
                    x509Cert = CertificateConverter.fromBinary(file.getBytes());
                } else {
                    if (!crt.contains("-----BEGIN CERTIFICATE-----")) {
                        return Result.fail("传入证书格式错误");
                    }
                    x509Cert = CertificateConverter.fromPEMString(crt);
                }
                // Storing the re-encoded PEM rather than the upload gives binary and PEM uploads
                // of one certificate the same crt text.
                crtStr = CertificateConverter.toPEMString(x509Cert);
            } catch (CertificateException e) {
                return Result.fail("传入证书格式错误");
            }
            if (x509Cert == null) {
                return Result.fail("传入证书格式错误");
            }

            String privk = null;
            // A text key file is stored verbatim, and a binary one is wrapped into PEM text by
            // StringFormatHelper; unlike the CCSA path, no key-pair check is made here.
            if (key != null) {
                privk = SerializeUtil.Byte2String(key.getBytes());
                if (privk == null) {
                    privk = StringFormatHelper.toPEMString(key.getBytes(), 5);
                }
            }

            // type 0 marks a certificate row, as opposed to the type 1 rows that createv2xCsr
            // saves for pending requests.
            Hostcstore hostcstore = Hostcstore.builder().crt(crtStr).privk(privk).type(0).certType(certType).build();
            createHostcstore(hostcstore);
        } else if (certType == 1) {
            CcsaCrt ccsaCrt = null;
            CcsaPK issueKey = null;
            try {
                Hostcstore hostcstore = null;
                // A V2XException while parsing the certificate or key is reported below as a
                // format error.
                ccsaCrt = CcsaCrt.parseCrtBytes(file.getBytes());
                String privk = null;
                if (key != null) {
                    // The key is parsed with the given password and compared with the certificate;
                    // a mismatch aborts before the table is read or written.
                    issueKey = CcsaPK.parsePKBytes(key.getBytes(), password);
                    Boolean isOk = V2xUtils.checkKeyPair(ccsaCrt, issueKey);
                    if (!isOk) {
                        throw new BusinessException("Key pair mismatch");
                    }
                    privk = issueKey.getKeyPem();
                }
                // Base64 of the certificate's public key, used as the lookup key for a matching
                // request row and as the pub_key column of a new row.
                String pubKey = Base64.toBase64String(ccsaCrt.getTbs().getPublicKey());

                // Exact duplicate check on the Base64 of the certificate's raw encoding, the same
                // form stored in crt; MyBatis-Plus getOne throws if more than one row matches.
                hostcstore = getByCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
                if (hostcstore != null) {
                    return Result.fail("当前证书已经存在，如果更新请删除原有证书");
                }


                // A row with the same public key and certificate id name whose type is 1 is
                // treated as the pending request for this certificate. Its crt and privk are set
                // and it is updated by id rather than inserting a second row. A match of any other
                // type falls through to an insert.
                hostcstore = getByPubkey(pubKey, ccsaCrt.getTbs().getCertId().getName());
                if (hostcstore != null && hostcstore.getType() == 1) {
                    hostcstore.setCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
                    hostcstore.setPrivk(privk);
                    if (!updateCrtByCsr(hostcstore, hostcstore.getId())) {
                        return Result.fail();
                    }
                } else {
                    hostcstore = Hostcstore.builder().certId(ccsaCrt.getTbs().getCertId().getName()).crt(Base64.toBase64String(ccsaCrt.getCrtRaw()))
                            .privk(privk).pubKey(pubKey).type(0).certType(certType).build();
                    if (!createHostcstore(hostcstore)) {
                        return Result.fail();
                    }
                }
            } catch (V2XException e) {
                return Result.fail("传入证书格式错误");
            } catch (Exception e) {
                throw new BusinessException(e.getMessage());
            } finally {
                if (ccsaCrt != null) {
                    ccsaCrt.free();
                }
                if (issueKey != null) {
                    issueKey.free();
                }
            }

        }
        return Result.success();
    }

    /**
     * Same import flow as create, with a second, optional encryption private key. For certType 1
     * keys are parsed with parseOriginPKBytes. The encryption key is checked with the checkKeyPair
     * variant that takes true, and the certificate's encryption public key, when present, is saved
     * with the row.
     */
    @Override
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", allEntries = true),
    })
    public Result createWithEncKey(MultipartFile file, MultipartFile key, String password, MultipartFile encKey, String encPassword, int certType) throws IOException {
        if (certType == 0) {
            String crt = SerializeUtil.Byte2String(file.getBytes());
            X509Certificate x509Cert = null;
            String crtStr;
            try {
                if (crt == null) {
                    x509Cert = CertificateConverter.fromBinary(file.getBytes());
                } else {
                    if (!crt.contains("-----BEGIN CERTIFICATE-----")) {
                        return Result.fail("传入证书格式错误");
                    }
                    x509Cert = CertificateConverter.fromPEMString(crt);
                }
                crtStr = CertificateConverter.toPEMString(x509Cert);
            } catch (CertificateException e) {
                return Result.fail("传入证书格式错误");
            }
            if (x509Cert == null) {
                return Result.fail("传入证书格式错误");
            }

            String privk = null;
            if (key != null) {
                privk = SerializeUtil.Byte2String(key.getBytes());
                if (privk == null) {
                    privk = StringFormatHelper.toPEMString(key.getBytes(), 5);
                }
            }

            Hostcstore hostcstore = Hostcstore.builder().crt(crtStr).privk(privk).type(0).certType(certType).build();
            createHostcstore(hostcstore);
        } else if (certType == 1) {
            CcsaCrt ccsaCrt = null;
            CcsaPK issueKey = null;
            CcsaPK encKeyPk = null;
            try {
                Hostcstore hostcstore = null;
                ccsaCrt = CcsaCrt.parseCrtBytes(file.getBytes());
                String privk = null;
                if (key != null) {
                    // A null or empty password becomes "" so parseOriginPKBytes always receives a
                    // string.
                    if (TextUtils.isEmpty(password)) {
                        password = "";
                    }
                    issueKey = CcsaPK.parseOriginPKBytes(key.getBytes(), password);
                    boolean isOk = V2xUtils.checkKeyPair(ccsaCrt, issueKey);
                    if (!isOk) {
                        throw new BusinessException("Key pair mismatch");
                    }
                    privk = issueKey.getKeyPem();

                }

                String encPrivk = null;
                String encPubKey = null;
                // An absent or empty encryption public key in the certificate leaves encPubKey
                // null rather than an empty Base64 string.
                byte[] encBytes = ccsaCrt.getTbs().getEncPublicKey();
                if (encBytes != null && encBytes.length != 0) {
                    encPubKey = Base64.toBase64String(encBytes);
                }

                if (encKey != null) {
                    if (TextUtils.isEmpty(encPassword)) {
                        encPassword = "";
                    }
                    encKeyPk = CcsaPK.parseOriginPKBytes(encKey.getBytes(), encPassword);
                    // The trailing true selects the encryption-key check; the PEM variants pass
                    // false for the signing key and true for their encKey.
                    boolean isOk = V2xUtils.checkKeyPair(ccsaCrt, encKeyPk, true);
                    if (!isOk) {
                        throw new BusinessException("Enc Key pair mismatch");
                    }
                    encPrivk = encKeyPk.getKeyPem();

                }

                String pubKey = Base64.toBase64String(ccsaCrt.getTbs().getPublicKey());

                hostcstore = getByCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
                if (hostcstore != null) {
                    return Result.fail("当前证书已经存在，如果更新请删除原有证书");
                }


                hostcstore = getByPubkey(pubKey, ccsaCrt.getTbs().getCertId().getName());
                // Completing a request row also sets its encryption key fields from this upload.
                if (hostcstore != null && hostcstore.getType() == 1) {
                    hostcstore.setCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
                    hostcstore.setPrivk(privk);
                    hostcstore.setEncPubKey(encPubKey);
                    hostcstore.setEncPrivk(encPrivk);
                    if (!updateCrtByCsr(hostcstore, hostcstore.getId())) {
                        return Result.fail();
                    }
                } else {
                    hostcstore = Hostcstore.builder().certId(ccsaCrt.getTbs().getCertId().getName()).crt(Base64.toBase64String(ccsaCrt.getCrtRaw()))
                            .privk(privk).pubKey(pubKey).encPubKey(encPubKey).encPrivk(encPrivk).type(0).certType(certType).build();
                    if (!createHostcstore(hostcstore)) {
                        return Result.fail();
                    }
                }
            } catch (V2XException e) {
                return Result.fail("传入证书格式错误");
            } catch (Exception e) {
                throw new BusinessException(e.getMessage());
            } finally {
                if (ccsaCrt != null) {
                    ccsaCrt.free();
                }
                if (issueKey != null) {
                    issueKey.free();
                }
                if (encKeyPk != null) {
                    encKeyPk.free();
                }
            }

        }
        return Result.success();
    }

    /**
     * Imports a certificate given as text. certType 0 takes PEM or bare Base64 X.509 and only
     * parses an optional EC private key to prove it usable; any other certType is treated as
     * Base64 of a CCSA certificate. Only crtChain is evicted, and the CCSA branch checks for an
     * identical stored certificate but does not complete request rows.
     */
    @Override
    @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'")
    public Result createByPem(String pem, String key, int certType) {
        if (certType == 0) {
            X509Certificate x509Cert = null;
            try {
                if (pem.contains("-----BEGIN CERTIFICATE-----")) {
                    x509Cert = CertificateConverter.fromPEMString(pem);
                } else {
                    x509Cert = CertificateConverter.fromBase64(pem);
                }
                if (!TextUtils.isEmpty(key)) {
                    // The built key is discarded, since the call only serves to raise
                    // InvalidKeyException for an unusable key. A key with a PEM header goes
                    // through CrtParseUtil.fromPEMString first; otherwise the string is passed
                    // directly.
                    if (key.contains("-----BEGIN")) {
                        PrivateKeyBuilder.buildSparkECPrivateKey(CrtParseUtil.fromPEMString(key));
                    } else {
                        PrivateKeyBuilder.buildSparkECPrivateKey(key);
                    }
                }
            } catch (CertificateException e) {
                return Result.fail("传入证书格式错误");
            } catch (InvalidKeyException e) {
                return Result.fail("传入证书私钥错误");
            }

            // pem and key are stored exactly as supplied, so this crt may be bare Base64 without
            // headers, unlike create, which stores re-encoded PEM.
            Hostcstore hostcstore = Hostcstore.builder().crt(pem).privk(key).type(0).certType(certType).build();
            createHostcstore(hostcstore);
            return Result.success();
        } else {
            CcsaCrt ccsaCrt = null;
            CcsaPK ccsaPK = null;
            try {
                // On the CCSA path pem must be plain Base64 of the binary certificate.
                ccsaCrt = CcsaCrt.parseCrtBytes(Base64.decode(pem));

                Hostcstore hostcstore = null;
                String pubKey = Base64.toBase64String(ccsaCrt.getTbs().getPublicKey());

                String privk = null;

                if (!TextUtils.isEmpty(key)) {
                    // A PEM key is passed as its text bytes, and anything else is Base64-decoded
                    // first; either way the password is empty.
                    if (key.contains("-----BEGIN")) {
                        ccsaPK = CcsaPK.parseOriginPKBytes(key.getBytes(), "");
                    } else {
                        ccsaPK = CcsaPK.parseOriginPKBytes(Base64.decode(key.getBytes()), "");
                    }
                    // false selects the signing-key check.
                    boolean isOk = V2xUtils.checkKeyPair(ccsaCrt, ccsaPK, false);
                    if (!isOk) {
                        throw new BusinessException("Key pair mismatch");
                    }
                    privk = ccsaPK.getKeyPem();
                }
                hostcstore = getByCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
                if (hostcstore != null) {
                    return Result.fail("当前证书已经存在，如果更新请删除原有证书");
                }

                hostcstore = Hostcstore.builder().certId(ccsaCrt.getTbs().getCertId().getName()).crt(Base64.toBase64String(ccsaCrt.getCrtRaw()))
                        .privk(privk).pubKey(pubKey).type(0).certType(certType).build();
                if (!createHostcstore(hostcstore)) {
                    return Result.fail();
                }
                return Result.success();
            } catch (V2XException e) {
                return Result.fail("传入证书或者私钥格式错误");
            } finally {
                if (ccsaCrt != null) {
                    ccsaCrt.free();
                }
                if (ccsaPK != null) {
                    ccsaPK.free();
                }

            }
        }
    }

    /**
     * Text import with an optional encryption key. Its certType 0 branch matches the
     * three-argument version and ignores encKey. The CCSA branch adds the encryption key check,
     * stores the certificate's encryption public key and, unlike the three-argument version,
     * completes a type 1 request row with the same public key and certificate id. Both crtChain
     * and crt are cleared.
     */
    @Override
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", allEntries = true),
    })
    public Result createByPem(String pem, String key, String encKey, int certType) {
        if (certType == 0) {
            X509Certificate x509Cert = null;
            try {
                if (pem.contains("-----BEGIN CERTIFICATE-----")) {
                    x509Cert = CertificateConverter.fromPEMString(pem);
                } else {
                    x509Cert = CertificateConverter.fromBase64(pem);
                }
                if (!TextUtils.isEmpty(key)) {
                    if (key.contains("-----BEGIN")) {
                        PrivateKeyBuilder.buildSparkECPrivateKey(CrtParseUtil.fromPEMString(key));
                    } else {
                        PrivateKeyBuilder.buildSparkECPrivateKey(key);
                    }
                }
            } catch (CertificateException e) {
                return Result.fail("传入证书格式错误");
            } catch (InvalidKeyException e) {
                return Result.fail("传入证书私钥错误");
            }

            Hostcstore hostcstore = Hostcstore.builder().crt(pem).privk(key).type(0).certType(certType).build();
            createHostcstore(hostcstore);
            return Result.success();
        } else {
            CcsaCrt ccsaCrt = null;
            CcsaPK ccsaPK = null;
            CcsaPK encKeyPk = null;
            try {
                ccsaCrt = CcsaCrt.parseCrtBytes(Base64.decode(pem));
                Hostcstore hostcstore = null;

                String pubKey = Base64.toBase64String(ccsaCrt.getTbs().getPublicKey());
                String privk = null;

                if (!TextUtils.isEmpty(key)) {
                    if (key.contains("-----BEGIN")) {
                        ccsaPK = CcsaPK.parseOriginPKBytes(key.getBytes(), "");
                    } else {
                        ccsaPK = CcsaPK.parseOriginPKBytes(Base64.decode(key.getBytes()), "");
                    }
                    boolean isOk = V2xUtils.checkKeyPair(ccsaCrt, ccsaPK, false);
                    if (!isOk) {
                        throw new BusinessException("Key pair mismatch");
                    }
                    privk = ccsaPK.getKeyPem();
                }

                String encPrivk = null;
                String encPub = null;
                // encPub stays null when the certificate has no encryption public key; a supplied
                // encKey is still checked by checkKeyPair independently of that.
                byte[] encBytes = ccsaCrt.getTbs().getEncPublicKey();
                if (encBytes != null && encBytes.length != 0) {
                    encPub = Base64.toBase64String(encBytes);
                }


                if (!TextUtils.isEmpty(encKey)) {
                    if (encKey.contains("-----BEGIN")) {
                        encKeyPk = CcsaPK.parseOriginPKBytes(encKey.getBytes(), "");
                    } else {
                        encKeyPk = CcsaPK.parseOriginPKBytes(Base64.decode(encKey.getBytes()), "");
                    }
                    boolean isOk = V2xUtils.checkKeyPair(ccsaCrt, encKeyPk, true);
                    if (!isOk) {
                        throw new BusinessException("Enc Key pair mismatch");
                    }
                    encPrivk = encKeyPk.getKeyPem();

                }


                hostcstore = getByCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
                if (hostcstore != null) {
                    return Result.fail("当前证书已经存在，如果更新请删除原有证书");
                }
                // Request completion as in create: the matched row keeps its id and type, and its
                // certificate and all key fields are set from this import, including null for keys
                // not supplied.
                hostcstore = getByPubkey(pubKey, ccsaCrt.getTbs().getCertId().getName());
                if (hostcstore != null && hostcstore.getType() == 1) {
                    hostcstore.setCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
                    hostcstore.setPrivk(privk);
                    hostcstore.setEncPubKey(encPub);
                    hostcstore.setEncPrivk(encPrivk);
                    if (!updateCrtByCsr(hostcstore, hostcstore.getId())) {
                        return Result.fail();
                    }
                } else {
                    hostcstore = Hostcstore.builder().certId(ccsaCrt.getTbs().getCertId().getName()).crt(Base64.toBase64String(ccsaCrt.getCrtRaw()))
                            .privk(privk).pubKey(pubKey).encPubKey(encPub).encPrivk(encPrivk).type(0).certType(certType).build();
                    if (!createHostcstore(hostcstore)) {
                        return Result.fail();
                    }
                }
                return Result.success();
            } catch (V2XException e) {
                return Result.fail("传入证书或者私钥格式错误");
            } finally {
                if (ccsaCrt != null) {
                    ccsaCrt.free();
                }
                if (ccsaPK != null) {
                    ccsaPK.free();
                }
                if (encKeyPk != null) {
                    encKeyPk.free();
                }

            }
        }
    }

    /**
     * Refuses deletion of the certificate currently marked online and of one a template names as
     * its craca certificate. A failure in getOnline is only logged and treated as no online
     * certificate, so the template check still runs.
     */
    public void checkBinding(String id) {
        HostcstoreVo online = null;
        try {
            online = getOnline();
        } catch (Exception e) {
            log.error("[{}]", e.getMessage(), e);
        }
        if (online != null && online.getId().equals(id)) {
            throw new BusinessException("通讯证书无法删除！");
        }
        // queryCrtCount counts templates referring to the id; any positive count blocks deletion.
        if (templateService.queryCrtCount(id) > 0) {
            throw new BusinessException("证书模板中craca证书 使用了这张证书，无法删除");
        }
    }

    /**
     * Creates a V2X certificate request from a template and saves it as a type 1 row with csr,
     * keys and public keys but no certificate. The template's JSON attributes locate the craca
     * certificate. Keys come from the engine or are generated locally as SM2, and the request
     * carries the template's permissions. Early failures return results; any exception is logged
     * and replaced by a BusinessException without a message.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Result createv2xCsr(V2XCsrForm csrForm) {
        CtrDrbgContext ctrDrbgContext = null;
        CcsaCsr ccsaCsr = null;
        CcsaPK subjectKey = null;
        CcsaPK encSubject = null;
        CcsaCrt cracaCrt = null;
        // Set to 1 when the keys come from the crypto engine, and stored in the row's engine
        // column.
        int engine = 0;

        // These start as empty strings, so a request without an encryption key stores "" rather
        // than null in encPrivk and encPubKey.
        String privk = "";
        String encPrivk = "";
        String encPub = "";
        try {
            // Random source passed to genrateSubjectKey; it is created even when the engine
            // supplies the keys, and freed in finally.
            ctrDrbgContext = new CtrDrbgContext("crt example app");
            int keyType = csrForm.getIkey();
            CertTemplateVo certTemplate = templateService.getCertTemplateById(csrForm.getTemplateId());

            String csr = null;

            if (keyType == KEY_SM2) {
                String json = certTemplate.getAttribute();
                // The template's attribute JSON becomes an untyped map, which is also passed whole
                // to createV2xCsrWithPermissions.
                Map map = (Map) JSON.parse(json);
                String crtId = (String) map.get("cracaid");
                // When cracaidType is present, only the value 1 makes cracaid a stored certificate
                // id, and then it must be non-empty or the call returns V2XResult.fail(900). With
                // other values cracaCrt stays null. Without cracaidType, cracaid is always tried
                // as a stored id.
                if (map.get("cracaidType") != null) {
                    Integer type = (Integer) map.get("cracaidType");
                    if (type == 1) {
                        if (TextUtils.isEmpty(crtId)) {
                            log.error("证书模板没有传入cracaId");
                            return V2XResult.fail(900);
                        }
                        Hostcstore hostcstore = queryHostcstoreById(crtId);
                        if (hostcstore != null) {
                            // The stored crt is Base64 of the raw CCSA certificate, the form the
                            // import methods save, so it is decoded before parsing.
                            cracaCrt = CcsaCrt.parseCrtBytes(cn.com.ixvolio.jcee.utils.codec.binary.Base64.decodeBase64(hostcstore.getCrt()));
                        }
                    }
                } else {

                    Hostcstore hostcstore = queryHostcstoreById(crtId);
                    if (hostcstore != null) {
                        cracaCrt = CcsaCrt.parseCrtBytes(cn.com.ixvolio.jcee.utils.codec.binary.Base64.decodeBase64(hostcstore.getCrt()));
                    }
                }

                CraCaContext craCaContext = new CraCaContext();
                // Without a stored certificate, the cracaid string itself goes through
                // HexStringUtil.toByteArray to form the craca id bytes.
                if (cracaCrt == null) {
                    craCaContext.setCracrtId(HexStringUtil.toByteArray(crtId));
                } else {
                    craCaContext.setCcsaCrt(cracaCrt);
                }
                // Engine mode needs both an engine id and a key index; if either is missing, the
                // keys are generated locally.
                if (csrForm.getEngineId() != null && csrForm.getEngineKey() != null) {//加密引擎签名

                    // Checked before any engine key is generated, so a reused certificate id fails
                    // without touching the engine.
                    int count = getCertIdCountByEngine(csrForm.getCertId());
                    if (count > 0) {
                        return Result.fail("当前证书id已经存在");
                    }

                    Engine engineObj = engineService.getEngineById(csrForm.getEngineId());
                    if (engineObj == null) {
                        return Result.fail("未找到配置的加密引擎项");
                    }

                    // Final argument 1 requests the signing key pair and 2 below the encryption
                    // pair, as the inline comments mark. The returned bytes are wrapped with the
                    // engine description and key index into an XML private key string, which is
                    // stored as privk and parsed back into a CcsaPK for request creation.
                    byte[] pkey = sansecService.genrateKeyPairFromEngine(engineObj, csrForm.getEngineKey(), 1);
                    privk = sansecService.createXmlPrivkey(engineObj.getDescr(), csrForm.getEngineKey(), pkey);
                    subjectKey = CcsaPK.parsePKBytes(privk.getBytes(), "");
                    if (csrForm.isEncKey()) {//加密引擎加密
                        byte[] encPkey = sansecService.genrateKeyPairFromEngine(engineObj, csrForm.getEngineKey(), 2);
                        encPrivk = sansecService.createXmlPrivkey(engineObj.getDescr(), csrForm.getEngineKey(), encPkey);
                        encSubject = CcsaPK.parsePKBytes(encPrivk.getBytes(), "");
                    }

                    engine = 1;
                } else {
                    // Local keys are generated on the SM2 curve from the DRBG context and kept as
                    // PEM.
                    subjectKey = CcsaPK.genrateSubjectKey(EcpGroupId.MBEDTLS_ECP_DP_SM2, ctrDrbgContext);
                    privk = subjectKey.getKeyPem();
                    if (csrForm.isEncKey()) {
                        encSubject = CcsaPK.genrateSubjectKey(EcpGroupId.MBEDTLS_ECP_DP_SM2, ctrDrbgContext);
                        encPrivk = encSubject.getKeyPem();
                    }
                }
                CertIdContext certIdContext = new CertIdContext();
                // The certId check follows key generation, so a missing id discards keys already
                // made; finally still frees the local objects.
                if (TextUtils.isEmpty(csrForm.getCertId())) {
                    return Result.fail("没有输入certId");
                }
                // Type 2 identifies the certificate by the form's certId name; createCsrFromCsr
                // uses type 3 for random id bytes.
                certIdContext.setCertid_type(2);
                certIdContext.setCertidByName(csrForm.getCertId());

                CcsaTemplate ccsaTemplate = new CcsaTemplate(certTemplate);
                // A null or empty encoding counts as failure. The bytes are then parsed back, so
                // the stored csr is Base64 of the parsed request's raw form and its public keys
                // can be read.
                byte[] csrbytes = V2xUtils.createV2xCsrWithPermissions(subjectKey, encSubject, map, certIdContext, craCaContext, ccsaTemplate.getAppPermissions(), ccsaTemplate.getIssuePermissions(), ccsaTemplate.getRequestPermissions());
                if (csrbytes == null || csrbytes.length == 0) {
                    throw new BusinessException("csr create failed");
                }
                ccsaCsr = CcsaCsr.parseCrtBytes(csrbytes);
                csr = Base64.toBase64String(ccsaCsr.getRaw());
            } else if (keyType == KEY_ECC_256 || keyType == KEY_ECC_384) {
            }

            // The encryption public key is read back from the request rather than from encSubject;
            // a request lacking one despite isEncKey fails the whole call.
            if (csrForm.isEncKey()) {
                byte[] encBytes = ccsaCsr.getEncPublicKey();
                if (encBytes == null || encBytes.length == 0) {
                    throw new BusinessException("csr enc pub not found");
                }
                encPub = Base64.toBase64String(encBytes);
            }

            // type 1 marks a pending request; the import methods later find this row through
            // pub_key and cert_id and add the issued certificate to it.
            Hostcstore hostcstore = Hostcstore.builder().certId(csrForm.getCertId()).engine(engine).csr(csr)
                    .privk(privk).encPubKey(encPub).encPrivk(encPrivk).type(1).certType(csrForm.getCertType())
                    .pubKey(Base64.toBase64String(ccsaCsr.getPublicKey())).build();
            createHostcstore(hostcstore);
            return Result.success();
        } catch (Exception e) {
            log.error("创建失败", e);
            throw new BusinessException();
        } finally {
            if (ctrDrbgContext != null) {
                ctrDrbgContext.free();
            }
            if (ccsaCsr != null) {
                ccsaCsr.free();
            }
            if (subjectKey != null) {
                subjectKey.free();
            }
            if (cracaCrt != null) {
                cracaCrt.free();
            }
            if (encSubject != null) {
                encSubject.free();
            }
        }
    }


    /**
     * Builds and saves a self-signed certificate, following the same template, craca and key steps
     * as createv2xCsr but calling createSelfSignCertWithPermission. The row is saved as type 0
     * with crt set to Base64 of the certificate and no csr. Errors are rethrown as a
     * BusinessException keeping the message, and only crtChain is evicted.
     */
    @Override
    @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'")
    @SuppressWarnings("unchecked")
    public Result createSelfCrt(V2XCsrForm csrForm) {
        CtrDrbgContext ctrDrbgContext = null;
        CcsaCrt cracaCrt = null;
        CcsaPK subjectKey = null;
        CcsaPK encSubject = null;
        int engine = 0;

        String privk = "";
        String encPrivk = "";
        String encPub = "";
        CcsaCrt ccsaCrt = null;
        try {
            ctrDrbgContext = new CtrDrbgContext("crt example app");
            int keyType = csrForm.getIkey();
            CertTemplateVo certTemplate = templateService.getCertTemplateById(csrForm.getTemplateId());
            String base64Crt = null;
            if (keyType == KEY_SM2) {
                String json = certTemplate.getAttribute();
                Map map = (Map) JSON.parse(json);
                String crtId = (String) map.get("cracaid");
                if (map.get("cracaidType") != null) {
                    Integer type = (Integer) map.get("cracaidType");
                    if (type == 1) {
                        if (TextUtils.isEmpty(crtId)) {
                            log.error("证书模板没有传入cracaId");
                            return V2XResult.fail(900);
                        }
                        Hostcstore hostcstore = queryHostcstoreById(crtId);
                        if (hostcstore != null) {
                            cracaCrt = CcsaCrt.parseCrtBytes(cn.com.ixvolio.jcee.utils.codec.binary.Base64.decodeBase64(hostcstore.getCrt()));
                        }
                    }
                } else {
                    Hostcstore hostcstore = queryHostcstoreById(crtId);
                    if (hostcstore != null) {
                        cracaCrt = CcsaCrt.parseCrtBytes(cn.com.ixvolio.jcee.utils.codec.binary.Base64.decodeBase64(hostcstore.getCrt()));
                    }
                }

                CraCaContext craCaContext = new CraCaContext();
                if (cracaCrt == null) {
                    craCaContext.setCracrtId(HexStringUtil.toByteArray(crtId));
                } else {
                    craCaContext.setCcsaCrt(cracaCrt);
                }
                if (csrForm.getEngineId() != null && csrForm.getEngineKey() != null) {//加密引擎签名

                    int count = getCertIdCountByEngine(csrForm.getCertId());
                    if (count > 0) {
                        return Result.fail("当前证书id已经存在");
                    }

                    Engine engineObj = engineService.getEngineById(csrForm.getEngineId());
                    if (engineObj == null) {
                        return Result.fail("未找到配置的加密引擎项");
                    }

                    byte[] pkey = sansecService.genrateKeyPairFromEngine(engineObj, csrForm.getEngineKey(), 1);
                    privk = sansecService.createXmlPrivkey(engineObj.getDescr(), csrForm.getEngineKey(), pkey);
                    subjectKey = CcsaPK.parsePKBytes(privk.getBytes(), "");
                    log.info("signSubjectKey create by engine success");

                    if (csrForm.isEncKey()) {//加密引擎加密
                        // The encryption key uses the same engine key index as the signing key;
                        // only the last argument, 2, differs.
                        int kid = csrForm.getEngineKey();
                        byte[] encPkey = sansecService.genrateKeyPairFromEngine(engineObj, kid, 2);

                        encPrivk = sansecService.createXmlPrivkey(engineObj.getDescr(), kid, encPkey);
                        encSubject = CcsaPK.parsePKBytes(encPrivk.getBytes(), "");
                        log.info("encSubjectKey create by engine success");
                    }
                    engine = 1;
                } else {
                    subjectKey = CcsaPK.genrateSubjectKey(EcpGroupId.MBEDTLS_ECP_DP_SM2, ctrDrbgContext);
                    privk = subjectKey.getKeyPem();
                    log.info("signSubjectKey create by self success");

                    if (csrForm.isEncKey()) {
                        encSubject = CcsaPK.genrateSubjectKey(EcpGroupId.MBEDTLS_ECP_DP_SM2, ctrDrbgContext);
                        encPrivk = encSubject.getKeyPem();
                        log.info("encSubjectKey create by self success");
                    }
                }
                CertIdContext certIdContext = new CertIdContext();
                if (TextUtils.isEmpty(csrForm.getCertId())) {
                    return Result.fail("没有输入certId");
                }
                certIdContext.setCertid_type(2);
                certIdContext.setCertidByName(csrForm.getCertId());
                CcsaTemplate ccsaTemplate = new CcsaTemplate(certTemplate);
                log.info("ccsaTemplate create success");

                byte[] certbytes = V2xUtils.createSelfSignCertWithPermission(subjectKey, encSubject, map, certIdContext, craCaContext, ccsaTemplate.getAppPermissions(),
                        ccsaTemplate.getIssuePermissions(), ccsaTemplate.getRequestPermissions());
                // Only a null result is rejected; the bytes are then parsed so the public keys can
                // be read from the certificate itself.
                if (certbytes == null) {
                    throw new BusinessException("创建自签名证书失败");
                }
                base64Crt = Base64.toBase64String(certbytes);
                ccsaCrt = CcsaCrt.parseCrtBytes(certbytes);

            } else if (keyType == KEY_ECC_256 || keyType == KEY_ECC_384) {
            }
            // The encryption public key comes from the signed certificate's tbs part.
            if (csrForm.isEncKey()) {
                byte[] encBytes = ccsaCrt.getTbs().getEncPublicKey();
                if (encBytes == null || encBytes.length == 0) {
                    throw new BusinessException("csr enc pub not found");
                }
                encPub = Base64.toBase64String(encBytes);
            }

            // pubKey is taken from the certificate, so a later getByPubkey with the same key and
            // certId finds this row.
            Hostcstore hostcstore = Hostcstore.builder().engine(engine).certId(csrForm.getCertId()).crt(base64Crt)
                    .privk(privk).pubKey(Base64.toBase64String(ccsaCrt.getTbs().getPublicKey())).encPubKey(encPub).encPrivk(encPrivk)
                    .type(0).certType(csrForm.getCertType()).build();

            createHostcstore(hostcstore);
            return Result.success();
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        } finally {
            if (ctrDrbgContext != null) {
                ctrDrbgContext.free();
            }
            if (subjectKey != null) {
                subjectKey.free();
            }
            if (cracaCrt != null) {
                cracaCrt.free();
            }
            if (ccsaCrt != null) {
                ccsaCrt.free();
            }
            if (encSubject != null) {
                encSubject.free();
            }
        }
    }


    /**
     * Builds a new request from an existing one. It keeps the craca id and encryption public key
     * of ccsaCsr, uses ccsaPK as the subject key, and applies fixed attributes and no permissions.
     * The caller keeps ownership of ccsaCsr and ccsaPK; only the objects made here are freed.
     */
    @Override
    public byte[] createCsrFromCsr(CcsaCsr ccsaCsr, CcsaPK ccsaPK, Integer certIdLength) {
        CtrDrbgContext ctrDrbgContext = null;
        CcsaPK encKey = null;
        try {
            ctrDrbgContext = new CtrDrbgContext("crt example app");
            Map map = new HashMap();
            byte[] cracaId = ccsaCsr.getCracaid();
            CraCaContext craCaContext = new CraCaContext();
            craCaContext.setCracrtId(cracaId);
            CertIdContext certIdContext = new CertIdContext();
            // A certIdLength from 8 to 32 inclusive gives a fresh random id of that many bytes
            // with type 3, so 16 gives 16 random bytes. A null, 7 or 33 keeps the source request's
            // id name with type 2.
            if (certIdLength == null || certIdLength < 8 || certIdLength > 32) {
                certIdContext.setCertid_type(2);
                certIdContext.setCertidByName(ccsaCsr.getCertId().getName());
            } else {
                certIdContext.setCertid_type(3);
                byte[] buf = new byte[certIdLength];
                // SecureRandom makes the new id bytes unpredictable.
                new SecureRandom().nextBytes(buf);
                certIdContext.setCertid(buf);
            }
            // Fixed string attributes are passed where createv2xCsr passes the template's map.
            map.put("region", "86");
            map.put("unit", "y");
            map.put("validtityPeriod", "1");
            map.put("crlseries", "0");
            if (ccsaCsr.getEncPublicKey() != null && ccsaCsr.getEncPublicKey().length > 0) {
                // Only a public key is available from the request, so parsePublicPKBytes is used;
                // the result is freed in finally.
                encKey = CcsaPK.parsePublicPKBytes(ccsaCsr.getEncPublicKey());
            }
            return V2xUtils.createV2xCsrWithPermissions(ccsaPK, encKey, map, certIdContext, craCaContext, null, null, null);
        } catch (Exception e) {
            // Any failure, including a parse error, is rethrown as a BusinessException with the
            // original message.
            throw new BusinessException(e.getMessage());
        } finally {
            if (ctrDrbgContext != null) {
                ctrDrbgContext.free();
            }
            if (encKey != null) {
                encKey.free();
            }
        }

    }

    /**
     * Deletes one row after the binding checks, inside a transaction, clearing crtChain and this
     * id's crt entry. Both branches apply the same two checks; the ica branch inlines what
     * checkBinding does.
     */
    @Override
    @Transactional
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", key = "#root.target.getSystem()+ #id"),
    })
    public boolean removeHostcstore(String id) {
        if (getSystem().startsWith("ica")) {
            HostcstoreVo online = null;
            try {
                online = getOnline();
            } catch (Exception e) {
                log.error("[{}]", e.getMessage(), e);
            }
            if (online != null && online.getId().equals(id)) {
                throw new BusinessException("通讯证书无法删除！");
            }
            if (templateService.queryCrtCount(id) > 0) {
                throw new BusinessException("证书模板中craca证书 使用了这张证书，无法删除");
            }
        } else {
            checkBinding(id);
        }

        return removeById(id);
    }

    /**
     * Checks every id before deleting any, so the first blocked id throws and nothing is removed.
     * The whole crt cache is cleared because several ids are involved.
     */
    @Override
    @Transactional
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", allEntries = true),
    })
    public boolean batchRemoveHostcstore(List<String> idList) {
        for (String id : idList) {
            if (getSystem().startsWith("ica")) {
                HostcstoreVo online = null;
                try {
                    online = getOnline();
                } catch (Exception e) {
                    log.error("[{}]", e.getMessage(), e);
                }
                if (online != null && online.getId().equals(id)) {
                    throw new BusinessException("通讯证书无法删除！");
                }
                if (templateService.queryCrtCount(id) > 0) {
                    throw new BusinessException("证书模板中craca证书 使用了这张证书，无法删除");
                }
            } else {
                checkBinding(id);
            }
        }

        return removeByIds(idList);
    }


    /**
     * Removes the request from a row. A row with no certificate is deleted outright; a row that
     * also holds a certificate keeps it and becomes a plain certificate row by clearing csr and
     * setting type 0.
     */
    @Override
    @Transactional
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", key = "#root.target.getSystem()+ #id"),
    })
    public boolean removeHostcstoreCsr(String id) {
        Hostcstore hostcstore = getById(id);
        if (TextUtils.isEmpty(hostcstore.getCrt())) {
            return removeById(id);
        } else {
            hostcstore.setCsr("");
            hostcstore.setType(0);
            return updateById(hostcstore);
        }
    }

    /**
     * Applies the same per-row rule to each id. The first failed delete or update throws an
     * unchecked BusinessException, which rolls back the transaction, including rows already
     * handled. An empty list returns false.
     */
    @Override
    @Transactional
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", allEntries = true),
    })
    public boolean batchRemoveHostcstoreCsr(List<String> idList) {
        boolean isok = false;
        for (String id : idList) {
            Hostcstore hostcstore = getById(id);
            if (TextUtils.isEmpty(hostcstore.getCrt())) {
                isok = removeById(id);
            } else {
                hostcstore.setCsr("");
                hostcstore.setType(0);
                isok = updateById(hostcstore);
            }
            if (!isok) {
                throw new BusinessException("批量删除传csr异常");
            }
        }
        return isok;
    }

    /**
     * Clears the online mark through the mapper, then discards the CommunicationInstance holder.
     * The crtOnline entry is evicted before the method runs, so it is gone even if the mapper call
     * throws.
     */
    @Override
    @CacheEvict(cacheNames = "crtOnline", key = "#root.target.getSystem()+'online'", beforeInvocation = true)
    public boolean resetOnline() {
        baseMapper.resetOnline();
        destroyCum();
        return true;
    }

    /**
     * 更新为通信证书
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @CacheEvict(cacheNames = "crtOnline", key = "#root.target.getSystem()+'online'", beforeInvocation = true)
    public boolean updateOnline(String id) {
        // The mapper's resetOnline runs before setOnline for the chosen id, both in one
        // transaction that rolls back on any exception; destroyCum then drops the
        // CommunicationInstance holder.
        baseMapper.resetOnline();
        baseMapper.setOnline(id);
        destroyCum();
        return true;
    }

    /**
     * Cached per application; null is not cached, so a missing online row is queried again. Unlike
     * the list methods, the private key fields are not masked here.
     */
    @Override
    @Cacheable(cacheNames = "crtOnline", key = "#root.target.getSystem()+'online'", unless = "#result == null")
    public HostcstoreVo getOnline() throws Exception {
        HostcstoreVo hv = baseMapper.getOnline();
        if (hv == null) {
            return null;
        }
        CrtParseUtil.parseCrt(hv);
        return hv;
    }

    /**
     * Returns the mapper's online rows with certificate fields parsed and keys masked as in
     * pageHostcstore.
     */
    @Override
    public List<HostcstoreVo> getOnlineList() throws Exception {
        List<HostcstoreVo> hvs = baseMapper.getOnlineList();
        for (HostcstoreVo hv : hvs) {
            CrtParseUtil.parseCrt(hv);

            if (TextUtils.isEmpty(hv.getPrivk())) {
                hv.setHasPrivk(false);
            } else {
                hv.setPrivk("");
                hv.setHasPrivk(true);
            }

            if (TextUtils.isEmpty(hv.getEncPrivk())) {
                hv.setHasEncPrivk(false);
            } else {
                hv.setEncPrivk("");
                hv.setHasEncPrivk(true);
            }
        }

        return hvs;
    }

    /**
     * Both pub_key and cert_id must match; getOne throws when more than one row matches.
     */
    @Override
    public Hostcstore getByPubkey(String pubKey, String certId) {
        QueryWrapper<Hostcstore> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("pub_key", pubKey);
        queryWrapper.eq("cert_id", certId);
        return getOne(queryWrapper);
    }

    /**
     * Exact string match on crt, so only a row stored in the same encoding is found; CCSA import
     * rows hold Base64 of the raw certificate.
     */
    @Override
    public Hostcstore getByCrt(String crt) {
        QueryWrapper<Hostcstore> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("crt", crt);
        return getOne(queryWrapper);
    }


    /**
     * Updates the row with the given id from the entity's fields and evicts crtChain and that id's
     * crt entry.
     */
    @Override
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", key = "#root.target.getSystem()+ #id"),
    })
    public boolean updateCrtByCsr(Hostcstore hostcstore, String id) {
        UpdateWrapper<Hostcstore> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("id", id);
        return this.update(hostcstore, updateWrapper);
    }

    /**
     * Cached certificate list; the import, removal and crt update methods evict this entry.
     */
    @Override
    @Cacheable(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'", unless = "#result == null")
    public List<Hostcstore> getV2XCrt() {
        log.info("查询数据库,获取CA证书");
        return baseMapper.getV2XCrt();
    }

    /**
     * Same mapper query but bypasses the crtChain cache.
     */
    @Override
    public List<Hostcstore> getLdapV2XCrt() {
        log.info("查询数据库,获取CA证书");
        return baseMapper.getV2XCrt();
    }

    /**
     * Called by the creation methods before engine keys are generated; a positive count refuses
     * the certificate id.
     */
    @Override
    public int getCertIdCountByEngine(String certId) {
        return baseMapper.getCertIdCountByEngine(certId);
    }

    /**
     * Registers a CCSA certificate given as Base64 text and returns its row. An identical stored
     * certificate is returned as is. A type 1 row with the same public key and certificate id is
     * completed with the certificate; otherwise a new certificate row without a private key is
     * inserted. Returns null when the update or insert reports failure.
     */
    @Override
    @Caching(evict = {
            @CacheEvict(cacheNames = "crtChain", key = "#root.target.getSystem()+'crtChain'"),
            @CacheEvict(cacheNames = "crt", allEntries = true),
    })
    public Hostcstore addHostcstoreFromlincense(String pem) {
        CcsaCrt ccsaCrt = null;
        Hostcstore hostcstore = null;
        try {
            ccsaCrt = CcsaCrt.parseCrtBytes(cn.com.ixvolio.jcee.utils.codec.binary.Base64.decodeBase64(pem));
            log.info("start to cast");
            hostcstore = getByCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
            log.info("end to cast");
            if (hostcstore != null) {
                return hostcstore;
            }
            hostcstore = getByPubkey(Base64.toBase64String(ccsaCrt.getTbs().getPublicKey()), ccsaCrt.getTbs().getCertId().getName());
            if (hostcstore != null && hostcstore.getType() == 1) {
                hostcstore.setCrt(Base64.toBase64String(ccsaCrt.getCrtRaw()));
                if (!updateCrtByCsr(hostcstore, hostcstore.getId())) {
                    return null;
                }
            } else {
                // The new row stores pem exactly as passed, while the lookups above compare
                // against a Base64 re-encoding of the raw bytes; the two match only when pem is
                // already in that form.
                hostcstore = Hostcstore.builder().crt(pem).certId(ccsaCrt.getTbs().getCertId().getName()).pubKey(Base64.toBase64String(ccsaCrt.getTbs().getPublicKey())).
                        privk(null).type(0).certType(1).build();
                if (createHostcstore(hostcstore)) {
                    return hostcstore;
                } else {
                    return null;
                }
            }
            return hostcstore;
        } catch (V2XException e) {
            throw new BusinessException(e.getMessage());
        } finally {
            if (ccsaCrt != null) {
                ccsaCrt.free();
            }
        }
    }

    /**
     * Drops the CommunicationInstance holder; resetOnline and updateOnline call it after changing
     * the online mark.
     */
    private void destroyCum() {
        CommunicationInstance.destoryHolder();
    }

    /**
     * Static accessor that the SpEL cache keys call as #root.target.getSystem(), so every cache
     * key in this class starts with its value.
     */
    public static String getSystem() {
        return HostcstoreServiceImpl.system;
    }

    @Value("${spring.application.name}")
    public void setSystem(String system) {
        HostcstoreServiceImpl.system = system;
    }
}
