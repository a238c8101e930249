/*
 * Re-registers LDAP jobs with Quartz when the application starts. Once the quartzManager bean and
 * database initialisation are ready, init reads one job record per protocol, looks up its CRL
 * protocol and schedules an LDAPJob for it. Records with no job name, or whose protocol no longer
 * exists, are skipped.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;
import cn.com.ixvolio.v2xbase.service.ICrlProtocolService;
import cn.com.ixvolio.v2xbase.service.ILdapJobService;
import cn.com.ixvolio.v2xbase.task.LDAPJob;
import cn.com.ixvolio.v2xbase.task.QuartzManager;

import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

@Component
@DependsOn("quartzManager")
@DependsOnDatabaseInitialization
public class InitService {

    private final static Logger log = LoggerFactory.getLogger(InitService.class);
    @Autowired
    private ILdapJobService ldapJobService;

    @Autowired
    private ICrlProtocolService crlProtocolService;


    @PostConstruct
    public void init() {
        //拉取所有的定时任务
        log.info("开始拉取定时任务...");
        List<LDAPJobBean> ldapJobBeans = ldapJobService.listGroupByProtocolId();
        for (LDAPJobBean bean : ldapJobBeans) {
            String jobName = bean.getNextJobName();
            if(jobName == null) {
                continue;
            }
            Date nextTime = bean.getNextTime();
            // A missing or past fire time is replaced by one five minutes from now (1000 * 60 * 5
            // = 300000 ms), so overdue jobs run shortly after startup instead of being dropped.
            if(nextTime == null || nextTime.before(new Date())) {
                nextTime = new Date(System.currentTimeMillis() + 1000 * 60 * 5L);
            }
            String protocolId = bean.getProtocolId();
            CrlProtocol crlProtocol = crlProtocolService.getCrlProtocolById(protocolId);
            if(crlProtocol == null) {
                continue;
            }
            // The trigger name is the job name with LDAPJOB replaced by LDAPTRIGGER, so LDAPJOB_1
            // becomes LDAPTRIGGER_1. The protocol and its id are passed to addJob along with the
            // job class.
            QuartzManager.addJob(jobName, "LDAPGROUP", jobName.replace("LDAPJOB", "LDAPTRIGGER"),
                    "LDAPTRIGGERGROUP", LDAPJob.class, nextTime, crlProtocol, protocolId);
        }
    }
}
