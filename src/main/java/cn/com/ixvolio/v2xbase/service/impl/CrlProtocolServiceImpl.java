/*
 * Manages CRL download protocol records and keeps the revocation lists and scheduled refresh jobs
 * tied to them in step. Creating or modifying a protocol fetches CRLs at once, from an LDAP search
 * or an HTTP GET, parses each one through the revoke service and the native CRL parser, and stores
 * one revoke row per CRL. It then schedules a Quartz job of class LDAPJob for the next refresh and
 * records it as an LDAPJobBean row. Later modify and remove calls use the newest such row for the
 * protocol to find the job to unschedule. On create the protocol row is saved first; both flows
 * update it last, so flags set along the way are persisted.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2x.crl.NativeCRLException;
import cn.com.ixvolio.v2x.crl.NativeCrl;
import cn.com.ixvolio.v2xbase.dao.CrlProtocolMapper;
import cn.com.ixvolio.v2xbase.entity.form.CrlProtocolForm;
import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;
import cn.com.ixvolio.v2xbase.entity.po.Ldap;
import cn.com.ixvolio.v2xbase.entity.po.LdapUser;
import cn.com.ixvolio.v2xbase.entity.vo.CrlProtocolVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.ICrlProtocolService;
import cn.com.ixvolio.v2xbase.service.ICrlRevokeService;
import cn.com.ixvolio.v2xbase.service.IHostcstoreService;
import cn.com.ixvolio.v2xbase.service.ILdapJobService;
import cn.com.ixvolio.v2xbase.task.LDAPJob;
import cn.com.ixvolio.v2xbase.task.QuartzManager;
import cn.com.ixvolio.v2xbase.utils.LDAPUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.springboot.cloud.common.core.entity.vo.Result;
import com.springboot.cloud.common.web.utils.OkHttpUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends the MyBatis-Plus base service, so save, update, getById, removeById and removeByIds act
 * on the CrlProtocol table through CrlProtocolMapper.
 */
@Service
public class CrlProtocolServiceImpl extends ServiceImpl<CrlProtocolMapper, CrlProtocol> implements ICrlProtocolService {

    private static final Logger log = LoggerFactory.getLogger(CrlProtocolServiceImpl.class);

    /**
     * Used to parse CRL text into bytes and to create and delete the revoke rows keyed by protocol
     * id.
     */
    @Autowired
    private ICrlRevokeService crlRevokeService;

    /**
     * Supplies the certificate list passed to parseCrl with each CRL.
     */
    @Autowired
    IHostcstoreService hostcstoreService;

    /**
     * Stores the LDAPJobBean history rows that record which Quartz job is scheduled, or was
     * removed, for a protocol.
     */
    @Autowired
    private ILdapJobService ldapJobService;

    @Override
    public IPage<CrlProtocolVo> pageCrlProtocol(IPage<CrlProtocol> page, QueryWrapper<CrlProtocol> queryWrapper) {
        // Paging and filtering run in the mapper's own query, which returns view objects rather
        // than entities.
        return baseMapper.pageCrlProtocol(page, queryWrapper);
    }

    @Override
    public CrlProtocol getCrlProtocolById(String id) {
        return getById(id);
    }

    /**
     * Saves the new protocol, fetches its CRL once, stores the result and schedules the next
     * refresh. Any failure is logged and rethrown as a BusinessException with the original
     * message, including BusinessExceptions raised by the inner blocks.
     */
    @Override
    @Transactional
    public Result createCrlProtocol(CrlProtocolForm crlProtocolForm) {
        try {
            log.info("create crlProtocol start");
            CrlProtocol crlProtocol = crlProtocolForm.toPo(CrlProtocol.class);
            // The row is inserted first so that the id read on the next line is set. Revoke rows
            // and job names use that id.
            createCrlProtocol(crlProtocol);
            String protocolId = crlProtocol.getId();
            boolean verify = crlProtocol.isVerify();
            log.info("Disable crl update flag: " + crlProtocol.isDisableCrlUpdate());
            boolean insert = false;
            // Default next run time: LDAP waits updatePeriod minutes and other protocols wait
            // retryInterval minutes, at 60000 ms per minute. For example, updatePeriod 30 gives
            // now plus 1,800,000 ms.
            Date nextUpdate;
            if ("LDAP".equals(crlProtocol.getProtocol())) {
                nextUpdate = new Date(System.currentTimeMillis() + 60000 * crlProtocol.getUpdatePeriod());
            } else {
                nextUpdate = new Date(System.currentTimeMillis() + 60000 * crlProtocol.getRetryInterval());
            }
            // nextDate starts at the default and moves only when a usable CRL time is found; the
            // job and the LDAPJobBean row both use its final value.
            Date nextDate = nextUpdate;
            if ("LDAP".equals(crlProtocol.getProtocol())) {
                Ldap ldap = new Ldap();
                ldap.setAddress(crlProtocol.getAddress());
                // Integer.valueOf throws NumberFormatException for a non-numeric port, which ends
                // in the outer catch as a BusinessException.
                ldap.setPort(Integer.valueOf(crlProtocol.getPort()));
                ldap.setUserDn(crlProtocol.getUserDn());
                ldap.setPassword(crlProtocol.getPassword());
                ldap.setBaseDn(crlProtocol.getBaseDn());
                ldap.setFilter(crlProtocol.getFilter());
                // This URL string is stored only as the owner of each revoke row; the search
                // itself uses the Ldap object.
                String url = "ldap://" + crlProtocol.getAddress() + ":" + crlProtocol.getPort();
                try {
                    List<LdapUser> records = LDAPUtil.search(ldap);
                    if (records != null && records.size() > 0) {
                        List<Hostcstore> crts = hostcstoreService.getV2XCrt();
                        // With more than one record no single CRL sets the refresh time, so
                        // nextDate stays at the updatePeriod default.
                        boolean f = records.size() > 1;
                        for (LdapUser lu : records) {
                            String crl = lu.getCrl();
                            // Entries without a CRL are skipped. If every entry is skipped, no
                            // revoke row is written, but the job is still scheduled below.
                            if (crl == null) {
                                continue;
                            }
                            // The revoke service turns the stored text into the bytes the native
                            // parser takes; the host certificates and the verify flag are passed
                            // along with it.
                            byte[] bytes = crlRevokeService.parseCrl(crts, crl, verify);
                            NativeCrl nativeCrlParse = null;
                            try {
                                nativeCrlParse = new NativeCrl(bytes);
                                CrlRevoke crlRevoke = new CrlRevoke();
                                long nextCrl = nativeCrlParse.getNextCrl();
                                // For a single record with a non-zero next-CRL value, that value
                                // plus 1072886400 is multiplied by 1000 to get milliseconds. For
                                // example, nextCrl 100 gives (100 + 1072886400) * 1000 =
                                // 1072886500000 ms. A result already in the past falls back to
                                // nextUpdate, so the LDAP job is always scheduled in the future.
                                if (nextCrl != 0 && !f) {
                                    nextDate = new Date((nextCrl + 1072886400) * 1000);
                                    if (nextDate.before(new Date())) {
                                        nextDate = nextUpdate;
                                    }
                                }
                                crlRevoke.setOwner(url);
                                crlRevoke.setCrl(crl);
                                crlRevoke.setLastUpdate(new Timestamp(System.currentTimeMillis()));
                                crlRevoke.setNextUpdate(new Timestamp(nextDate.getTime()));
                                crlRevoke.setProtocolId(crlProtocol.getId());
                                crlRevoke.setStatus(true);
                                crlRevoke.setVerify(verify);
                                crlRevokeService.createCrlRevoke(crlRevoke);
                            } catch (NativeCRLException ne) {
                                log.error("modify crlProtocol error：", ne.getMessage());
                                throw new BusinessException(ne.getMessage());
                            } finally {
                                if (nativeCrlParse != null) {
                                    nativeCrlParse.free();
                                }
                            }
                        }
                    }
                    // LDAP schedules the refresh whenever updates are enabled, even when the
                    // search returned no records.
                    if (!crlProtocol.isDisableCrlUpdate()) {
                        insert = true;
                        // Create-time jobs are named LDAPJOB plus the protocol id, with trigger
                        // LDAPTRIGGER plus the id. Removal later rebuilds the trigger name from
                        // the job name by that same prefix swap. The entity and its id are handed
                        // to the job.
                        QuartzManager.addJob("LDAPJOB" + crlProtocol.getId(),
                                "LDAPGROUP", "LDAPTRIGGER" + crlProtocol.getId(), "LDAPTRIGGERGROUP", LDAPJob.class, nextDate,
                                crlProtocol, protocolId);
                        log.info("start ldap crl job：jobName={},jobGroupName={},triggerName={},triggerGroupName={},nextDate={},crlProtocol={},protocolId={}",
                                "LDAPJOB" + crlProtocol.getId(), "LDAPGROUP", "LDAPTRIGGER" + crlProtocol.getId(), "LDAPTRIGGERGROUP",
                                nextDate, crlProtocol.toString(), protocolId);
                    }
                } catch (Exception e) {
                    // This also catches the BusinessException thrown above, so every failure in
                    // this branch leaves as one BusinessException carrying the original message.
                    log.error("create crlProtocol error：" + e.getMessage());
                    throw new BusinessException(e.getMessage());
                }
            } else if ("HTTP".equals(crlProtocol.getProtocol())) {
                log.info("save http crl...");
                String url = crlProtocol.getAddress();
                // A null result is handled in the else branch below as a failed connection.
                byte[] bytes = OkHttpUtils.getInstances().getBytes(url);
                if (bytes != null) {
                    List<Hostcstore> crts = hostcstoreService.getV2XCrt();
                    // verifyConnection is only set on the entity here; it reaches the database
                    // through the update at the end of the method.
                    crlProtocol.setVerifyConnection(true);
                    // The downloaded bytes are Base64-encoded so that HTTP CRLs are parsed and
                    // stored in the same text form as LDAP CRLs.
                    String crl = Base64.toBase64String(bytes);
                    try {
                        byte[] b = crlRevokeService.parseCrl(crts, crl, verify);
                        NativeCrl nativeCrlParse = null;
                        try {
                            nativeCrlParse = new NativeCrl(b);
                            CrlRevoke crlRevoke = new CrlRevoke();
                            long nextCrl = nativeCrlParse.getNextCrl();
                            // A zero or stale next-CRL time gives a past date, which falls back to
                            // nextUpdate, so the HTTP job is always scheduled in the future.
                            nextDate = new Date((nextCrl + 1072886400) * 1000);
                            if (nextDate.before(new Date())) {
                                nextDate = nextUpdate;
                            }
                            crlRevoke.setOwner(url);
                            crlRevoke.setCrl(crl);
                            crlRevoke.setLastUpdate(new Timestamp(System.currentTimeMillis()));
                            crlRevoke.setNextUpdate(new Timestamp(nextDate.getTime()));
                            crlRevoke.setProtocolId(crlProtocol.getId());
                            crlRevoke.setStatus(true);
                            crlRevoke.setVerify(verify);
                            crlRevokeService.createCrlRevoke(crlRevoke);
                            // With updates enabled a refresh job and its LDAPJobBean row follow.
                            if (!crlProtocol.isDisableCrlUpdate() && nextDate.after(new Date())) {
                                insert = true;
                                QuartzManager.addJob("LDAPJOB" + crlProtocol.getId(),
                                        "LDAPGROUP", "LDAPTRIGGER" + crlProtocol.getId(), "LDAPTRIGGERGROUP",
                                        LDAPJob.class, nextDate, crlProtocol, protocolId);
                                log.info("start http crl job：jobName={},jobGroupName={},triggerName={},triggerGroupName={},nextDate={},crlProtocol={},protocolId={}",
                                        "LDAPJOB" + crlProtocol.getId(), "LDAPGROUP", "LDAPTRIGGER" + crlProtocol.getId(), "LDAPTRIGGERGROUP",
                                        nextDate, crlProtocol.toString(), protocolId);
                            }
                        } catch (NativeCRLException ne) {
                            log.error("modify crlProtocol error：", ne.getMessage());
                            throw new BusinessException(ne.getMessage());
                        } finally {
                            if (nativeCrlParse != null) {
                                nativeCrlParse.free();
                            }
                        }
                    } catch (Exception e) {
                        log.error("create crlProtocol error：[{}]", e.getMessage(), e);
                        throw new BusinessException(e.getMessage());
                    }
                } else {
                    // When the download returns nothing, a retry is scheduled retryInterval
                    // minutes from now and the connection flag is set to false.
                    if (!crlProtocol.isDisableCrlUpdate()) {
                        insert = true;
                        nextDate = new Date(System.currentTimeMillis() + 60000 * crlProtocol.getRetryInterval());
                        QuartzManager.addJob("LDAPJOB" + crlProtocol.getId(),
                                "LDAPGROUP", "LDAPTRIGGER" + crlProtocol.getId(), "LDAPTRIGGERGROUP", LDAPJob.class, nextDate,
                                crlProtocol, protocolId);
                    }
                    crlProtocol.setVerifyConnection(false);
                }
            }
            // A status 1 history row records the scheduled job's name and time. Later modify and
            // remove calls find the job through the newest row for this protocol.
            if (insert) {
                LDAPJobBean ldapJobBean = new LDAPJobBean();
                ldapJobBean.setProtocolId(crlProtocol.getId());
                ldapJobBean.setNextJobName("LDAPJOB" + crlProtocol.getId());
                ldapJobBean.setNextTime(nextDate);
                ldapJobBean.setStatus(1);
                ldapJobService.save(ldapJobBean);
                log.info("insert ldapJobBean:" + ldapJobBean.toString());
            }
            // The final update by id writes the verifyConnection flag, set during the fetch, back
            // to the row inserted at the start.
            UpdateWrapper updateWrapper = new UpdateWrapper();
            updateWrapper.eq("id", crlProtocol.getId());
            modifyCrlProtocol(crlProtocol, updateWrapper);
            log.info("create crlProtocol end");
            return Result.success();
        } catch (Exception e) {
            log.error("create crlProtocol error：" + e.getMessage());
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * Replaces a protocol's settings and CRLs: fetches and stores fresh CRLs, schedules a new job,
     * unschedules the previously recorded one unless the new job has just replaced it under the
     * same name, and updates the row. There is no outer catch, so
     * failures outside the fetch blocks propagate unchanged.
     */
    @Transactional
    @Override
    public Result modifyCrlProtocol(String id, CrlProtocolForm crlProtocolForm) {
        log.info("modify crlProtocol start");
        // Revoke rows, job names and the final update all key on the id argument rather than on
        // the form's own id.
        CrlProtocol crlProtocol = crlProtocolForm.toPo(CrlProtocol.class);
        boolean verify = crlProtocol.isVerify();
        log.info("Disable crl update flag: " + crlProtocol.isDisableCrlUpdate());
        boolean insert = false;
        Date nextUpdate;
        // Default times follow the same rules as in create.
        if ("LDAP".equals(crlProtocol.getProtocol())) {
            nextUpdate = new Date(System.currentTimeMillis() + 60000 * crlProtocol.getUpdatePeriod());
        } else {
            nextUpdate = new Date(System.currentTimeMillis() + 60000 * crlProtocol.getRetryInterval());
        }
        Date nextDate = nextUpdate;
        if ("LDAP".equals(crlProtocol.getProtocol())) {
            Ldap ldap = new Ldap();
            ldap.setAddress(crlProtocol.getAddress());
            ldap.setPort(Integer.valueOf(crlProtocol.getPort()));
            ldap.setUserDn(crlProtocol.getUserDn());
            ldap.setPassword(crlProtocol.getPassword());
            ldap.setBaseDn(crlProtocol.getBaseDn());
            ldap.setFilter(crlProtocol.getFilter());
            String url = "ldap://" + crlProtocol.getAddress() + ":" + crlProtocol.getPort();
            try {
                List<LdapUser> records = LDAPUtil.search(ldap);
                if (records != null && records.size() > 0) {
                    List<Hostcstore> crts = hostcstoreService.getV2XCrt();
                    boolean f = records.size() > 1;
                    // Old revoke rows are deleted only once the search returns records, so an
                    // empty search keeps the previous CRLs.
                    crlRevokeService.deleteByCrlProtocolId(id);
                    for (LdapUser lu : records) {
                        String crl = lu.getCrl();
                        if (crl == null) {
                            continue;
                        }
                        byte[] bytes = crlRevokeService.parseCrl(crts, crl, verify);
                        NativeCrl nativeCrlParse = null;
                        try {
                            nativeCrlParse = new NativeCrl(bytes);
                            CrlRevoke crlRevoke = new CrlRevoke();
                            long nextCrl = nativeCrlParse.getNextCrl();
                            // Same single-record rule as in create: a non-zero next-CRL time is
                            // used unless it is already past.
                            if (nextCrl != 0 && !f) {
                                nextDate = new Date((nextCrl + 1072886400) * 1000);
                                if (nextDate.before(new Date())) {
                                    nextDate = nextUpdate;
                                }
                            }
                            crlRevoke.setOwner(url);
                            crlRevoke.setCrl(crl);
                            crlRevoke.setLastUpdate(new Timestamp(System.currentTimeMillis()));
                            crlRevoke.setNextUpdate(new Timestamp(nextDate.getTime()));
                            crlRevoke.setProtocolId(id);
                            crlRevoke.setStatus(true);
                            crlRevoke.setVerify(verify);
                            crlRevokeService.createCrlRevoke(crlRevoke);
                        } catch (NativeCRLException ne) {
                            log.error("modify crlProtocol error：", ne.getMessage());
                            throw new BusinessException(ne.getMessage());
                        } finally {
                            if (nativeCrlParse != null) {
                                nativeCrlParse.free();
                            }
                        }
                    }
                }
                if (!crlProtocol.isDisableCrlUpdate()) {
                    insert = true;
                    // Modify-time jobs carry an M suffix. For id 42 the job is LDAPJOB42M with
                    // trigger LDAPTRIGGER42M, which differs from the create-time LDAPJOB42.
                    QuartzManager.addJob("LDAPJOB" + id + "M", "LDAPGROUP",
                            "LDAPTRIGGER" + id + "M", "LDAPTRIGGERGROUP", LDAPJob.class, nextDate, crlProtocol, id);
                    log.info("start ldap crl job：jobName={},jobGroupName={},triggerName={},triggerGroupName={},nextDate={},crlProtocol={},protocolId={}",
                            "LDAPJOB" + id + "M", "LDAPGROUP", "LDAPTRIGGER" + id + "M", "LDAPTRIGGERGROUP",
                            nextDate, crlProtocol.toString(), id);
                }
            } catch (Exception e) {
                log.error("modify crlProtocol error：", e.getMessage());
                throw new BusinessException(e.getMessage());
            }
        } else if ("HTTP".equals(crlProtocol.getProtocol())) {
            String url = crlProtocol.getAddress();
            byte[] bytes = OkHttpUtils.getInstances().getBytes(url);
            if (bytes != null) {
                List<Hostcstore> crts = hostcstoreService.getV2XCrt();
                crlProtocol.setVerifyConnection(true);
                String crl = Base64.toBase64String(bytes);
                try {
                    byte[] b = crlRevokeService.parseCrl(crts, crl, verify);
                    NativeCrl nativeCrlParse = null;
                    try {
                        nativeCrlParse = new NativeCrl(b);
                        CrlRevoke crlRevoke = new CrlRevoke();
                        long nextCrl = nativeCrlParse.getNextCrl();
                        nextDate = new Date((nextCrl + 1072886400) * 1000);
                        // Same fall-back as in create: a past next-CRL time keeps nextUpdate.
                        if (nextDate.before(new Date())) {
                            nextDate = nextUpdate;
                        }
                        // The delete comes only after the native parse has succeeded, so the old
                        // revoke rows survive when the new CRL cannot be parsed.
                        crlRevokeService.deleteByCrlProtocolId(id);
                        crlRevoke.setOwner(url);
                        crlRevoke.setCrl(crl);
                        crlRevoke.setLastUpdate(new Timestamp(System.currentTimeMillis()));
                        crlRevoke.setNextUpdate(new Timestamp(nextDate.getTime()));
                        crlRevoke.setProtocolId(id);
                        crlRevoke.setStatus(true);
                        crlRevoke.setVerify(verify);
                        crlRevokeService.createCrlRevoke(crlRevoke);
                        if (!crlProtocol.isDisableCrlUpdate() && nextDate.after(new Date())) {
                            insert = true;
                            QuartzManager.addJob("LDAPJOB" + id + "M", "LDAPGROUP",
                                    "LDAPTRIGGER" + id + "M", "LDAPTRIGGERGROUP", LDAPJob.class, nextDate, crlProtocol, id);
                            log.info("start http crl job：jobName={},jobGroupName={},triggerName={},triggerGroupName={},nextDate={},crlProtocol={},protocolId={}",
                                    "LDAPJOB" + id + "M", "LDAPGROUP", "LDAPTRIGGER" + id + "M","LDAPTRIGGERGROUP",
                                    nextDate, crlProtocol.toString(), id);
                        }
                    } catch (NativeCRLException ne) {
                        log.error("modify crlProtocol error：", ne.getMessage());
                        throw new BusinessException(ne.getMessage());
                    } finally {
                        if (nativeCrlParse != null) {
                            nativeCrlParse.free();
                        }
                    }
                } catch (Exception e) {
                    log.error("modify crlProtocol error：", e.getMessage());
                    throw new BusinessException(e.getMessage());
                }
            } else {
                if (!crlProtocol.isDisableCrlUpdate()) {
                    insert = true;
                    nextDate = new Date(System.currentTimeMillis() + 60000 * crlProtocol.getRetryInterval());
                    QuartzManager.addJob("LDAPJOB" + id + "M",
                            "LDAPGROUP", "LDAPTRIGGER" + id + "M", "LDAPTRIGGERGROUP", LDAPJob.class, nextDate, crlProtocol, id);
                }
                crlProtocol.setVerifyConnection(false);
            }
        }
        // The newest history row is read before the new status 1 row is saved below, so it names
        // the job scheduled by the previous create or modify. With false as its second argument,
        // getOne does not throw when several rows match.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("protocol_id", id);
        queryWrapper.orderByDesc("id");
        LDAPJobBean ldapJobBean = (LDAPJobBean) ldapJobService.getOne(queryWrapper, false);
        if (ldapJobBean != null) {
            String jobName = ldapJobBean.getNextJobName();
            // A previous LDAPJOB<id>M was already replaced by the one scheduled above and stays.
            if (jobName != null && !(insert && jobName.equals("LDAPJOB" + id + "M"))) {
                // The trigger name is rebuilt by swapping the LDAPJOB prefix for LDAPTRIGGER,
                // which matches how both flows name their triggers.
                QuartzManager.removeJob(jobName, "LDAPGROUP", jobName.replace("LDAPJOB", "LDAPTRIGGER"), "LDAPTRIGGERGROUP");
                log.info("remove crl job：jobName={},jobGroupName={},triggerName={},triggerGroupName={},nextDate={},crlProtocol={},protocolId={}",
                        jobName, "LDAPGROUP", jobName.replace("LDAPJOB", "LDAPTRIGGER"), "LDAPTRIGGERGROUP");
                // A status 3 row stores the removed name in jobName, not nextJobName. If no new
                // job follows, a later lookup that lands on this row finds no job name and removes
                // nothing.
                LDAPJobBean ldapJobBean1 = new LDAPJobBean();
                ldapJobBean1.setProtocolId(id);
                ldapJobBean1.setJobName(jobName);
                ldapJobBean1.setStatus(3);
                ldapJobService.save(ldapJobBean1);
                log.info("insert ldapJobBean:" + ldapJobBean1.toString());
            }
        }
        // Saved last so it becomes the newest row for this protocol, pointing the next modify or
        // remove at the M-suffixed job.
        if (insert){
            LDAPJobBean ldapJobBean2 = new LDAPJobBean();
            ldapJobBean2.setProtocolId(id);
            ldapJobBean2.setNextJobName("LDAPJOB" + id + "M");
            ldapJobBean2.setNextTime(nextDate);
            ldapJobBean2.setStatus(1);
            ldapJobService.save(ldapJobBean2);
            log.info("insert ldapJobBean:" + ldapJobBean2.toString());
        }
        // Writes the form's values onto the row with this id.
        UpdateWrapper updateWrapper1 = new UpdateWrapper();
        updateWrapper1.eq("id", id);
        modifyCrlProtocol(crlProtocol, updateWrapper1);
        log.info("modify crlProtocol end");
        return Result.success();
    }

    /**
     * Deletes the protocol and its revoke rows, then unschedules the job named by the newest
     * history row. Unlike modify, no status 3 row is written here.
     */
    @Override
    @Transactional
    public Result removeCrlProtocolbyService(String id) {
        removeCrlProtocol(id);
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("protocol_id", id);
        queryWrapper.orderByDesc("id");
        LDAPJobBean ldapJobBean = (LDAPJobBean) ldapJobService.getOne(queryWrapper, false);
        if (ldapJobBean != null) {
            String jobName = ldapJobBean.getNextJobName();
            if (jobName != null) {
                QuartzManager.removeJob(jobName, "LDAPGROUP", jobName.replace("LDAPJOB", "LDAPTRIGGER"), "LDAPTRIGGERGROUP");
                log.info("remove crl job：jobName={},jobGroupName={},triggerName={},triggerGroupName={},nextDate={},crlProtocol={},protocolId={}",
                        jobName, "LDAPGROUP", jobName.replace("LDAPJOB", "LDAPTRIGGER"), "LDAPTRIGGERGROUP");
            }
        }
        return Result.success();
    }

    @Override
    @Transactional
    public Result removeCrlProtocolsByService(List<String> ids) {
        // All protocols and their revoke rows are deleted before any job is unscheduled; each id's
        // newest history row is then looked up on its own.
        removeCrlProtocols(ids);
        for (String id: ids) {
            QueryWrapper queryWrapper = new QueryWrapper();
            queryWrapper.eq("protocol_id", id);
            queryWrapper.orderByDesc("id");
            LDAPJobBean ldapJobBean = (LDAPJobBean) ldapJobService.getOne(queryWrapper, false);
            if (ldapJobBean != null) {
                String jobName = ldapJobBean.getNextJobName();
                if (jobName != null) {
                    QuartzManager.removeJob(jobName, "LDAPGROUP", jobName.replace("LDAPJOB", "LDAPTRIGGER"), "LDAPTRIGGERGROUP");
                    log.info("remove crl job：jobName={},jobGroupName={},triggerName={},triggerGroupName={},nextDate={},crlProtocol={},protocolId={}",
                            jobName, "LDAPGROUP", jobName.replace("LDAPJOB", "LDAPTRIGGER"), "LDAPTRIGGERGROUP");
                }
            }
        }
        return Result.success();
    }

    /**
     * Plain insert through the base service; the form-based create reads the entity's id right
     * after this call.
     */
    @Override
    public boolean createCrlProtocol(CrlProtocol crlProtocol) {
        return save(crlProtocol);
    }

    @Override
    public boolean modifyCrlProtocol(CrlProtocol crlProtocol, UpdateWrapper<CrlProtocol> updateWrapper) {
        return update(crlProtocol, updateWrapper);
    }

    @Override
    public boolean removeCrlProtocol(String id) {
        // Revoke rows are deleted before the protocol row. When called from
        // removeCrlProtocolbyService, both deletes run in that method's transaction.
        crlRevokeService.deleteByCrlProtocolId(id);
        return removeById(id);
    }

    @Override
    public boolean removeCrlProtocols(List<String> idList) {
        // Revoke rows are deleted one id at a time, then all protocol rows go in one batch; only
        // the batch result is returned.
        for (String id : idList) {
            crlRevokeService.deleteByCrlProtocolId(id);
        }
        return removeByIds(idList);
    }
}
