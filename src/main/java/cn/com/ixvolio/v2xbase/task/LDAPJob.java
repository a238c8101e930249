/*
 * Runs as a Quartz job that refreshes the stored certificate revocation lists for one CRL protocol
 * entry and schedules its own next run. The job data map supplies the CrlProtocol under "m" and
 * its id under "id". For LDAP, it searches for entries, parses each CRL, replaces the protocol's
 * CrlRevoke rows and picks the next run time. For HTTP, it downloads the bytes, first reads them
 * as an EeRaCertManagementCrl bundle, and on NativeProtocolException treats them as a single CRL
 * instead. Each run that does not throw is recorded as an LDAPJobBean with status 2, which links
 * this job to the name of the next one. A run that fails is scheduled again under its own name.
 */
package cn.com.ixvolio.v2xbase.task;

import cn.com.ixvolio.v2x.crl.CrlType;
import cn.com.ixvolio.v2x.crl.NativeCRLException;
import cn.com.ixvolio.v2x.crl.NativeCrl;
import cn.com.ixvolio.v2x.protocol.NativeProtocolException;
import cn.com.ixvolio.v2x.protocol.eeora.EeRaCertManagementCrl;
import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;
import cn.com.ixvolio.v2xbase.entity.po.Ldap;
import cn.com.ixvolio.v2xbase.entity.po.LdapUser;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.ICrlRevokeService;
import cn.com.ixvolio.v2xbase.service.IHostcstoreService;
import cn.com.ixvolio.v2xbase.service.ILdapJobService;
import cn.com.ixvolio.v2xbase.utils.DateUtil;
import cn.com.ixvolio.v2xbase.utils.LDAPUtil;
import cn.com.ixvolio.v2xbase.utils.SpringContextUtil;

import com.springboot.cloud.common.web.utils.OkHttpUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Base64;
import org.springframework.scheduling.quartz.QuartzJobBean;
import org.springframework.stereotype.Component;

/**
 * Job 主程序
 */
@Component
public class LDAPJob extends QuartzJobBean {

	private final static Logger log = LoggerFactory.getLogger(LDAPJob.class);

	@Override
	protected void executeInternal(JobExecutionContext jobExecutionContext) throws JobExecutionException {
		// The protocol id and sysTime name the next job and trigger, so each run's successor gets a
		// name unique to its protocol and to the millisecond it started.
		long sysTime = System.currentTimeMillis();
		// Services are looked up by bean name on every run instead of being injected, so these
		// names must match the registered bean names.
		ICrlRevokeService crlRevokeService = (ICrlRevokeService) SpringContextUtil.getBean("crlRevokeServiceImpl");
		ILdapJobService ldapJobService = (ILdapJobService) SpringContextUtil.getBean("ldapJobServiceImpl");
		IHostcstoreService hostcstoreService = (IHostcstoreService) SpringContextUtil.getBean("hostcstoreServiceImpl");
		String jobName = jobExecutionContext.getJobDetail().getKey().getName();
		log.info("【JOB】{} - {} 开始执行", DateUtil.timestamp2LocalDateTime(new Timestamp(sysTime)), jobName);
		JobDataMap jobDetailDataMap = jobExecutionContext.getJobDetail().getJobDataMap();
		Map<String, Object> map = jobDetailDataMap.getWrappedMap();
		// The map must hold a CrlProtocol under "m" and a String id under "id"; a missing "m"
		// fails at the isVerify call.
		CrlProtocol crlProtocol = (CrlProtocol) map.get("m");
		String protocolId = (String) map.get("id");
		Boolean verify = crlProtocol.isVerify();
		// Stays null unless a CRL row is written; it is saved as this run's next time.
		Date nexttime = null;
		// LDAP解析
		if ("LDAP".equals(crlProtocol.getProtocol())) {
			List<LdapUser> records;
			Ldap ldap = new Ldap();
			ldap.setAddress(crlProtocol.getAddress());
			// The port is kept as text on the protocol and must parse as an integer; otherwise
			// NumberFormatException is thrown before the try below.
			ldap.setPort(Integer.valueOf(crlProtocol.getPort()));
			ldap.setUserDn(crlProtocol.getUserDn());
			ldap.setPassword(crlProtocol.getPassword());
			ldap.setBaseDn(crlProtocol.getBaseDn());
			ldap.setFilter(crlProtocol.getFilter());
			String url = "ldap://" + crlProtocol.getAddress() + ":" + crlProtocol.getPort();
			try {
				records = LDAPUtil.search(ldap);
				// The default next run is updatePeriod minutes from now; for example, an
				// updatePeriod of 30 gives now plus 1,800,000 ms.
				Date nextUpdate = new Date(System.currentTimeMillis() + (60000 * crlProtocol.getUpdatePeriod()));
				Date nextDate = nextUpdate;
				if (records != null && records.size() > 0) {
					List<byte[]> crlBytesList;
					List<String> crlList;
					List<Hostcstore> crts = hostcstoreService.getLdapV2XCrt();
					crlProtocol.setVerifyConnection(true);
					crlBytesList = new ArrayList<>();
					crlList = new ArrayList<>();
					// 解析CRL
					for (LdapUser lu : records) {
						String crl = lu.getCrl();
						// Entries without a CRL are skipped, as on create and modify.
						if (crl == null) {
							continue;
						}
						byte[] bytes = crlRevokeService.parseCrl(crts, crl, verify);
						crlBytesList.add(bytes);
						crlList.add(crl);
					}
					// 遍历处理CRL
					boolean f = crlList.size() > 1;
					// 清空之前的crl信息
					crlRevokeService.deleteByCrlProtocolId(protocolId);
					// Old rows are deleted only after every CRL has parsed, so a parse failure
					// above leaves them in place. When there is more than one CRL, f is true and
					// every row and the next run use nextUpdate instead of a CRL's own time.
					for (int i = 0; i < crlBytesList.size(); i++) {
						NativeCrl nativeCrlParse = null;
						try {
							nativeCrlParse = new NativeCrl(crlBytesList.get(i));
							// 获取下次更新时间
							long nextCrl = nativeCrlParse.getNextCrl();
							// nextCrl is in seconds; the fixed offset is added before converting
							// to milliseconds, so nextCrl 100 gives (100 + 1072886400) * 1000 ms.
							// A zero value, or a result already in the past, keeps nextUpdate.
							if (nextCrl != 0 && !f) {
								nextDate = new Date((nextCrl + 1072886400L) * 1000L);
								if (nextDate.before(new Date())) {
									nextDate = nextUpdate;
								}
							}
							CrlRevoke crlRevoke = new CrlRevoke();
							crlRevoke.setOwner(url);
							crlRevoke.setCrl(crlList.get(i));
							crlRevoke.setLastUpdate(new Timestamp(System.currentTimeMillis()));
							crlRevoke.setNextUpdate(new Timestamp(nextDate.getTime()));
							crlRevoke.setProtocolId(protocolId);
							crlRevoke.setStatus(true);
							crlRevoke.setVerify(verify);
							crlRevokeService.createCrlRevoke(crlRevoke);
							// Ends up holding the time of the last row written, which is also the
							// nextDate used for scheduling.
							nexttime = nextDate;
						} catch (NativeCRLException e) {
							log.error("crl parse error");
							throw new BusinessException("crl parse error");
						} finally {
							// The native CRL is freed in every case, including when parsing
							// throws.
							if (nativeCrlParse != null) {
								nativeCrlParse.free();
							}
						}
					}
				}

				// When updates are enabled, the job schedules itself once at nextDate under a name
				// built from the protocol id and sysTime; if the search found no records, nextDate is
				// still the updatePeriod default.
				if (!crlProtocol.isDisableCrlUpdate()) {
					// 创建下次JOB 更新时间
                    QuartzManager.addJob("LDAPJOB" + protocolId + sysTime, "LDAPGROUP", "LDAPTRIGGER" + protocolId + sysTime, "LDAPTRIGGERGROUP", LDAPJob.class, nextDate, crlProtocol, protocolId);
                    log.info("start ldap crl job：jobName={},jobGroupName={},triggerName={},triggerGroupName={},nextDate={},crlProtocol={},protocolId={}",
                            "LDAPJOB" + protocolId + sysTime, "LDAPGROUP", "LDAPTRIGGER" + protocolId + sysTime, "LDAPTRIGGERGROUP", nextDate, crlProtocol.toString(), protocolId);

				}
			} catch (Exception e) {
				// Any failure, including the parse BusinessException, is rethrown as a
				// BusinessException carrying only the message, so no LDAPJobBean is saved for this
				// run; the job is first scheduled again so that the refresh goes on.
				log.error("crl job error：" + e.getMessage());
				retry(jobName, crlProtocol, protocolId);
				throw new BusinessException(e.getMessage());
			}

		} else if ("HTTP".equals(crlProtocol.getProtocol())) {
			// CRL CA信息解析
			log.info("downloading http crl...");
			String url = crlProtocol.getAddress();
			// The null check on these bytes sits in the NativeProtocolException handler below, so
			// it applies only when reading the bundle fails with that exception.
			byte[] bytes = OkHttpUtils.getInstances().getBytes(url);
			EeRaCertManagementCrl eeRaCertManagementCrl = null;

			try {
				// 解析 CA CRL
				eeRaCertManagementCrl = new EeRaCertManagementCrl(bytes);
				int count = eeRaCertManagementCrl.getCrlCnt();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						NativeCrl nativeCrl = null;
						try {
							// Each inner CRL is opened by index and freed in the finally block,
							// even if parsing throws.
							nativeCrl = new NativeCrl(eeRaCertManagementCrl.getCrlOerByIndex(i));
							CrlType type = nativeCrl.crlGetType();

							if (type == CrlType.MBEDTLS_CCSA_CRL_TYPE_FULLHASHCRL || type == CrlType.MBEDTLS_CCSA_CRL_TYPE_DELTAHASHCRL) {
							}
						} catch (NativeCRLException e) {
							// ignore
						} finally {
							if (nativeCrl != null) {
								// release
								nativeCrl.free();
							}
						}
					}
				}
				// A bundle's next run follows retryInterval minutes from now, the fall-back time of
				// a single HTTP CRL below.
				if (!crlProtocol.isDisableCrlUpdate()) {
					QuartzManager.addJob("LDAPJOB" + protocolId + sysTime, "LDAPGROUP", "LDAPTRIGGER" + protocolId + sysTime, "LDAPTRIGGERGROUP", LDAPJob.class,
							new Date(System.currentTimeMillis() + (60000 * crlProtocol.getRetryInterval())), crlProtocol, protocolId);
				}
			} catch (NativeProtocolException e) {

				// Reaching this point means the bytes were not read as a certificate-management
				// bundle; they are handled as one CRL, Base64-encoded both for parseCrl and for
				// storage.
				if (bytes == null) {
					log.error("request crl http error");
					retry(jobName, crlProtocol, protocolId);
					throw new BusinessException("request crl http error");
				}

				List<Hostcstore> crts = hostcstoreService.getLdapV2XCrt();
				crlProtocol.setVerifyConnection(true);
				String crl = Base64.toBase64String(bytes);

				// The fallback next time uses retryInterval minutes instead of updatePeriod; for
				// example, 5 gives now plus 300,000 ms.
				Date nextUpdate = new Date(System.currentTimeMillis() + (60000 * crlProtocol.getRetryInterval()));
				// 解析CRL
				try {
					byte[] b = crlRevokeService.parseCrl(crts, crl, verify);

					// 清空之前的crl信息
					crlRevokeService.deleteByCrlProtocolId(protocolId);

					NativeCrl nativeCrlParse = null;
					try {
						nativeCrlParse = new NativeCrl(b);
						long nextCrl = nativeCrlParse.getNextCrl();
						// Unlike the LDAP path, zero is not treated specially here; only a result
						// in the past falls back to nextUpdate.
						Date nextDate = new Date((nextCrl + 1072886400L) * 1000L);
						if (nextDate.before(new Date())) {
							nextDate = nextUpdate;
						}
						CrlRevoke crlRevoke = new CrlRevoke();
						crlRevoke.setOwner(crlProtocol.getAddress());
						crlRevoke.setCrl(crl);
						crlRevoke.setLastUpdate(new Timestamp(System.currentTimeMillis()));
						crlRevoke.setNextUpdate(new Timestamp(nextDate.getTime()));
						crlRevoke.setProtocolId(protocolId);
						crlRevoke.setStatus(true);
						crlRevoke.setVerify(verify);
						// 更新下次更新CRL
						crlRevokeService.createCrlRevoke(crlRevoke);

						nexttime = nextDate;
						// Scheduling sits inside the parse try, so the next run is created only
						// after the new row has been written.
						if (!crlProtocol.isDisableCrlUpdate()) {
                            // 创建下次JOB 更新时间
                            QuartzManager.addJob("LDAPJOB" + protocolId + sysTime, "LDAPGROUP", "LDAPTRIGGER" + protocolId + sysTime, "LDAPTRIGGERGROUP", LDAPJob.class, nextDate, crlProtocol, protocolId);
                        }

					} catch (NativeCRLException ne) {
						log.error("crl parse error");
						throw new BusinessException("crl parse error");
					} finally {
						if (nativeCrlParse != null) {
							nativeCrlParse.free();
						}
					}
				} catch (Exception e1) {
					// Wraps any failure, including the parse BusinessException, so no job record
					// is saved for this run; the job is scheduled again as above.
					log.error("crl job error：" + e1.getMessage());
					retry(jobName, crlProtocol, protocolId);
					throw new BusinessException(e1.getMessage());
				}
			} finally {
				// The bundle handle is freed whichever branch ran, after the fallback has
				// finished.
				if (eeRaCertManagementCrl != null) {
					eeRaCertManagementCrl.free();
				}
			}
		}

		// Reached only when no exception escaped above; for a protocol that is neither LDAP nor
		// HTTP, the record is still saved with a null next time. The next job name is built from
		// the same protocol id and sysTime, even when updates are disabled and no such job was created.
		LDAPJobBean ldapJobBean = new LDAPJobBean();
		ldapJobBean.setProtocolId(protocolId);
		ldapJobBean.setJobName(jobName);
		ldapJobBean.setNextJobName("LDAPJOB" + protocolId + sysTime);
		ldapJobBean.setNextTime(nexttime);
		ldapJobBean.setStatus(2);
		ldapJobService.save(ldapJobBean);
		log.info("insert ldapJobBean:" + ldapJobBean.toString());
		log.info("【JOB】{} - {} 执行结束", DateUtil.timestamp2LocalDateTime(new Timestamp(System.currentTimeMillis())), jobName);
	}

	/**
	 * When updates are enabled, schedules the failed job again retryInterval minutes from now under
	 * its own name, which the protocol's newest LDAPJobBean already names, so modify, remove and the
	 * start still find it.
	 */
	private static void retry(String jobName, CrlProtocol crlProtocol, String protocolId) {
		if (!crlProtocol.isDisableCrlUpdate()) {
			QuartzManager.addJob(jobName, "LDAPGROUP", jobName.replace("LDAPJOB", "LDAPTRIGGER"), "LDAPTRIGGERGROUP", LDAPJob.class,
					new Date(System.currentTimeMillis() + 60000L * crlProtocol.getRetryInterval()), crlProtocol, protocolId);
		}
	}
}
