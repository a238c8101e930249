/*
 * Checks the scheduled CRL refresh by putting LDAPJob on the real Quartz scheduler and reading
 * back what it left in the database and in the scheduler. Each test publishes CRLs to the
 * directory or HTTP body that CrlFixture serves. It then stores a protocol that already holds an
 * older CRL through protocol(), fires the job with run(), and inspects v2x_crl_revoke, the
 * v2x_ldap_job run records and the next trigger. The field old is shared state, so protocol() and
 * kept() must be called in pairs.
 */
package cn.com.ixvolio.v2xbase.crl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.V2x;
import cn.com.ixvolio.v2xbase.entity.form.CrlProtocolForm;
import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;
import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;
import cn.com.ixvolio.v2xbase.service.ICrlProtocolService;
import cn.com.ixvolio.v2xbase.service.ICrlRevokeService;
import cn.com.ixvolio.v2xbase.service.ILdapJobService;
import cn.com.ixvolio.v2xbase.task.LDAPJob;
import cn.com.ixvolio.v2xbase.task.QuartzManager;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;

/** J24: the scheduled CRL refresh, run as Quartz runs it. */
class LdapJobTest extends CrlFixture {

    @Autowired
    ICrlProtocolService crlProtocolService;
    @Autowired
    ICrlRevokeService crlRevokeService;
    @Autowired
    ILdapJobService ldapJobService;

    /**
     * CRL stored by the latest protocol() call; kept() compares against it, so it must run before
     * the next protocol() call overwrites it.
     */
    private String old;

    /** A protocol with a CRL stored from an earlier fetch. */
    private CrlProtocol protocol(CrlProtocolForm form) throws Exception {
        CrlProtocol protocol = form.toPo(CrlProtocol.class);
        crlProtocolService.createCrlProtocol(protocol);
        // The third argument is the time the first test shows the job scheduling its next run for,
        // here one minute ahead.
        old = crl(ca, 0, V2x.now() + 60);
        // Seeds an existing CRL so a failed refresh can be shown to leave it in place.
        crlRevokeService.createCrlRevoke(CrlRevoke.builder().protocolId(protocol.getId()).crl(old).status(true).build());
        return protocol;
    }

    /** Runs the job now and waits until Quartz is done with it, or has scheduled it again; the run's record, or null. */
    private LDAPJobBean run(CrlProtocol protocol) throws Exception {
        // Taken before addJob because the wait compares the trigger's start time with it. A job
        // that reschedules itself under the same trigger name moves the start time past due.
        Date due = new Date();
        QuartzManager.addJob("LDAPJOBdue", "LDAPGROUP", "LDAPTRIGGERdue", "LDAPTRIGGERGROUP", LDAPJob.class, due, protocol, protocol.getId());
        await(() -> {
            try {
                Trigger trigger = scheduler.getTrigger(TriggerKey.triggerKey("LDAPTRIGGERdue", "LDAPTRIGGERGROUP"));
                // Done once the trigger is gone or has moved past due, and nothing is still
                // executing, so the job's database writes are finished before record() reads them.
                return (trigger == null || trigger.getStartTime().after(due)) && scheduler.getCurrentlyExecutingJobs().isEmpty();
            } catch (Exception e) {
                // A scheduler failure ends the wait with an exception rather than being read as
                // not done yet.
                throw new IllegalStateException(e);
            }
        });
        return record(protocol);
    }

    /** The record of the protocol's one run, or null. */
    private LDAPJobBean record(CrlProtocol protocol) {
        // Only successful runs are found by status 2, since the failure tests expect null here.
        // getOne expects at most one such row per protocol.
        return ldapJobService.getOne(new QueryWrapper<LDAPJobBean>().eq("protocol_id", protocol.getId()).eq("status", 2));
    }

    private void kept(CrlProtocol protocol, String what) {
        // Passes only when exactly one CRL row remains and it is the old one.
        assertTrue(List.of(old).equals(crls(protocol)), what + ": the old CRL is kept");
    }

    private List<String> crls(CrlProtocol protocol) {
        return jdbc.queryForList("SELECT crl FROM v2x_crl_revoke WHERE protocol_id = ?", String.class, protocol.getId());
    }

    @Test
    void aDueJobRefreshesFromLdapSchedulesTheNextRunAndRecordsIt() throws Exception {
        trust(ca);
        long next = V2x.now() + 3600;
        String crl = crl(ca, 1, next);
        publish("a", crl);
        // An entry without a CRL is published beside the real one, and the job must still store
        // exactly the one CRL.
        publishWithoutCrl();
        CrlProtocol protocol = protocol(form("LDAP", true));
        LDAPJobBean record = run(protocol);
        assertNotNull(record);
        assertEquals(List.of(crl), crls(protocol));
        assertEquals("LDAPJOBdue", record.getJobName());
        assertEquals(date(next), record.getNextTime());
        // The due job is gone and only its successor remains scheduled.
        assertEquals(Set.of(record.getNextJobName()), jobs());
        // The next run is set to the time passed as the CRL's third argument.
        assertEquals(date(next), start(record.getNextJobName()));
    }

    @Test
    void httpRefreshTakesASingleCrlOrABundle() throws Exception {
        trust(ca);
        // The CRL's time is already past, yet it is stored; the next run falls back to about five
        // minutes after the run.
        String stale = crl(ca, 1, V2x.now() - 60);
        httpBody = Base64.getDecoder().decode(stale);
        CrlProtocol single = protocol(form("HTTP", false));
        long now = System.currentTimeMillis();
        LDAPJobBean record = run(single);
        assertEquals(List.of(stale), crls(single));
        // For HTTP the owner column holds the download URL.
        assertEquals(httpUrl(), jdbc.queryForObject("SELECT owner FROM v2x_crl_revoke WHERE protocol_id = ?", String.class, single.getId()));
        within(now + 5 * 60000L, start(record.getNextJobName()));
        // Clears the scheduler so the second run, under the same job name, starts clean.
        removeJobs();

        httpBody = V2x.bundle(V2x.hashCrl(2, V2x.now() + 3600));
        CrlProtocol bundle = protocol(form("HTTP", false));
        // A bundle body also schedules the next run about five minutes out.
        within(System.currentTimeMillis() + 5 * 60000L, start(run(bundle).getNextJobName()));
    }

    @Test
    void jobsDueTogetherEachScheduleANextJobOfTheirOwn() throws Exception {
        trust(ca);
        long next = V2x.now() + 3600;
        publish("a", crl(ca, 1, next));
        httpBody = Base64.getDecoder().decode(crl(ca, 2, next + 60));
        List<CrlProtocol> protocols = new ArrayList<>();
        // Six protocols alternate LDAP at even i and HTTP at odd i.
        for (int i = 0; i < 6; i++) {
            protocols.add(protocol(form(i % 2 == 0 ? "LDAP" : "HTTP", false)));
        }
        // Leaves only the six jobs added below on the scheduler.
        removeJobs();
        // One second ahead, so all six are registered before any fires.
        Date due = new Date(System.currentTimeMillis() + 1000);
        for (CrlProtocol protocol : protocols) {
            QuartzManager.addJob("LDAPJOBdue" + protocol.getId(), "LDAPGROUP", "LDAPTRIGGERdue" + protocol.getId(), "LDAPTRIGGERGROUP", LDAPJob.class, due, protocol, protocol.getId());
        }
        // Waits for six successful run records, one per protocol.
        await(() -> count("SELECT COUNT(*) FROM v2x_ldap_job WHERE status = 2") == 6);
        for (CrlProtocol protocol : protocols) {
            String nextJob = record(protocol).getNextJobName();
            // Each successor job carries its own protocol's id in its data map, not another's.
            assertEquals(protocol.getId(), scheduler.getJobDetail(JobKey.jobKey(nextJob, "LDAPGROUP")).getJobDataMap().get("id"));
            // LDAP protocols follow the directory CRL's time, and HTTP protocols follow the
            // downloaded one at next + 60.
            assertEquals(date(protocol.getProtocol().equals("LDAP") ? next : next + 60), start(nextJob));
        }
        // Removing a protocol also removes its scheduled job, leaving 5 of 6.
        crlProtocolService.removeCrlProtocolbyService(protocols.get(0).getId());
        assertEquals(5, jobs().size());
    }

    @Test
    void aRefreshThatFailsKeepsTheOldCrls() throws Exception {
        trust(ca);
        // Signed by a CA that was never passed to trust(), so the job refuses it.
        publish("rogue", crl(new V2x("rogue", false), 1, V2x.now() + 3600));
        CrlProtocol refused = protocol(form("LDAP", true));
        assertNull(run(refused));
        kept(refused, "refused signer");

        // A failed search or download is run again after retryInterval under the same name.
        long now = System.currentTimeMillis();
        CrlProtocolForm closed = form("LDAP", false);
        // The socket closes when the try block ends, so nothing listens on that port when the job
        // connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed.setPort(String.valueOf(socket.getLocalPort()));
        }
        CrlProtocol unreachable = protocol(closed);
        assertNull(run(unreachable));
        kept(unreachable, "unreachable directory");
        // The retry reuses the name LDAPJOBdue and starts about five minutes later.
        within(now + 5 * 60000L, start("LDAPJOBdue"));
        // No HTTP body is set in this test, which it treats as an unanswered download.
        CrlProtocol notFound = protocol(form("HTTP", false));
        assertNull(run(notFound));
        kept(notFound, "unanswered download");
        within(now + 5 * 60000L, start("LDAPJOBdue"));
    }
}
