package cn.com.ixvolio.v2xbase.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;
import cn.com.ixvolio.v2xbase.service.ICrlProtocolService;
import cn.com.ixvolio.v2xbase.service.ILdapJobService;
import cn.com.ixvolio.v2xbase.service.impl.InitService;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;

class StartTest extends IntegrationTest {

    @Autowired
    InitService initService;
    @Autowired
    ICrlProtocolService crlProtocolService;
    @Autowired
    ILdapJobService ldapJobService;
    @Autowired
    Scheduler scheduler;

    @Test
    void theStartedProgramHasItsRolesAndReloadsRecordedJobs() throws Exception {
        assertEquals(5, jdbc.queryForObject("SELECT COUNT(*) FROM v2x_roles WHERE id IN ('101','102','103','104','105')", Integer.class));
        clear("v2x_ldap_job", "v2x_crl_protocol");
        CrlProtocol protocol = CrlProtocol.builder().protocol("HTTP").address("http://127.0.0.1:9/crl").retryInterval(5).build();
        crlProtocolService.createCrlProtocol(protocol);
        Date next = new Date(System.currentTimeMillis() + 3600000L);
        ldapJobService.save(LDAPJobBean.builder().protocolId(protocol.getId()).nextJobName("LDAPJOBold").status(1).build());
        ldapJobService.save(LDAPJobBean.builder().protocolId(protocol.getId()).nextJobName("LDAPJOBnew").nextTime(next).status(1).build());
        ldapJobService.save(LDAPJobBean.builder().protocolId("gone").nextJobName("LDAPJOBgone").status(1).build());

        initService.init();
        assertTrue(scheduler.checkExists(JobKey.jobKey("LDAPJOBnew", "LDAPGROUP")));
        assertEquals(next.getTime() / 1000, scheduler.getTrigger(TriggerKey.triggerKey("LDAPTRIGGERnew", "LDAPTRIGGERGROUP")).getStartTime().getTime() / 1000);
        assertFalse(scheduler.checkExists(JobKey.jobKey("LDAPJOBold", "LDAPGROUP")));
        assertFalse(scheduler.checkExists(JobKey.jobKey("LDAPJOBgone", "LDAPGROUP")));
        QuartzManager.removeJob("LDAPJOBnew", "LDAPGROUP", "LDAPTRIGGERnew", "LDAPTRIGGERGROUP");
        assertFalse(scheduler.checkExists(JobKey.jobKey("LDAPJOBnew", "LDAPGROUP")));
    }
}
