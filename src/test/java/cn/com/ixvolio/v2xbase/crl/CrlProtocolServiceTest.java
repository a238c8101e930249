/*
 * Integration tests of the CRL protocol service, using the fixture's directory and HTTP server as
 * sources. Each test calls trust(ca) first, then creates protocols and checks three things through
 * modify and remove: the CRL rows in v2x_crl_revoke, the LDAPGROUP jobs and their start times, and
 * the history rows in v2x_ldap_job. As asserted here, a job starts at the CRL's next-update time
 * when that lies ahead. Otherwise it starts after the update period (LDAP, stale or several CRLs)
 * or the retry interval (HTTP, stale or unreachable). Refused sources must leave no rows and no
 * jobs behind.
 */
package cn.com.ixvolio.v2xbase.crl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.V2x;
import cn.com.ixvolio.v2xbase.entity.form.CrlProtocolForm;
import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.vo.CrlProtocolVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.ICrlProtocolService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J22: CRL download protocols. */
class CrlProtocolServiceTest extends CrlFixture {

    @Autowired
    ICrlProtocolService crlProtocolService;

    private String create(CrlProtocolForm form) {
        assertTrue(crlProtocolService.createCrlProtocol(form).isSuccess());
        // Takes the newest protocol, with id breaking ties when two are created within the same
        // timestamp.
        return jdbc.queryForObject("SELECT id FROM v2x_crl_protocol ORDER BY created_time DESC, id DESC LIMIT 1", String.class);
    }

    private List<String> history(String id) {
        // Each history row becomes status:job_name:next_job_name with nulls as empty text, so
        // 1::LDAPJOB7 has a next job but no job name.
        return jdbc.queryForList("SELECT CONCAT(status, ':', COALESCE(job_name, ''), ':', COALESCE(next_job_name, '')) FROM v2x_ldap_job"
                + " WHERE protocol_id = ? ORDER BY id", String.class, id);
    }

    private static CrlProtocolForm filtered(String filter) {
        // An LDAP source without verification whose filter limits which distribution points are
        // read.
        CrlProtocolForm form = form("LDAP", false);
        form.setFilter(filter);
        return form;
    }

    @Test
    void createModifyAndRemoveKeepCrlsJobAndHistoryInStep() throws Exception {
        trust(ca);
        // V2x.now() counts in the same seconds that date() converts, so adding 3600 puts the next
        // CRL one hour ahead.
        long next = V2x.now() + 3600;
        String first = crl(ca, 1, next);
        publish("a", first);
        CrlProtocolForm form = form("LDAP", true);
        // None of the form's toString, its PO conversion or its Gson JSON may contain the text
        // password.
        assertFalse((form + " " + form.toPo(CrlProtocol.class) + " " + new Gson().toJson(form)).contains("password"));
        String id = create(form);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM v2x_crl_revoke");
        assertEquals(Arrays.asList(id, first, "ldap://127.0.0.1:" + directory.getListenPort(), date(next).getTime()),
                Arrays.asList(row.get("protocol_id"), row.get("crl"), row.get("owner"), ((java.util.Date) row.get("next_update")).getTime()));
        assertEquals(Set.of("LDAPJOB" + id), jobs());
        // With the next CRL still ahead, the job starts exactly at that time.
        assertEquals(date(next), start("LDAPJOB" + id));
        assertEquals(List.of("1::LDAPJOB" + id), history(id));
        IPage<CrlProtocolVo> page = crlProtocolService.pageCrlProtocol(new Page<>(1, 10), new QueryWrapper<CrlProtocol>().eq("protocol", "LDAP"));
        assertEquals(1, page.getTotal());
        assertEquals(first, page.getRecords().get(0).getCrlRevokes().get(0).getCrl());
        assertEquals("LDAP", crlProtocolService.getCrlProtocolById(id).getProtocol());

        String second = crl(ca, 2, next + 60);
        // The server sends raw bytes, so the stored Base64 form is decoded before serving. The
        // assertion below shows the service stores the download Base64-encoded again.
        httpBody = Base64.getDecoder().decode(second);
        assertTrue(crlProtocolService.modifyCrlProtocol(id, form("HTTP", true)).isSuccess());
        // Switching from LDAP to HTTP replaces the single revoke row with the HTTP one, whose
        // owner is the HTTP URL.
        assertEquals(List.of(second + " " + httpUrl()), jdbc.queryForList("SELECT CONCAT(crl, ' ', owner) FROM v2x_crl_revoke", String.class));
        // The replacement job is named after the protocol id plus M, and the original job is gone.
        assertEquals(Set.of("LDAPJOB" + id + "M"), jobs());
        assertEquals(date(next + 60), start("LDAPJOB" + id + "M"));
        // Modify adds a status-3 row naming the old job, then a status-1 row for the M job.
        assertEquals(List.of("1::LDAPJOB" + id, "3:LDAPJOB" + id + ":", "1::LDAPJOB" + id + "M"), history(id));
        CrlProtocol modified = crlProtocolService.getCrlProtocolById(id);
        // The reachable HTTP source sets verifyConnection, and the address becomes the HTTP URL.
        assertTrue(modified.isVerifyConnection() && httpUrl().equals(modified.getAddress()));

        crlProtocolService.removeCrlProtocolbyService(id);
        assertNull(crlProtocolService.getCrlProtocolById(id));
        // Removing the protocol also deletes its CRL rows and its job.
        assertEquals(0, count("SELECT COUNT(*) FROM v2x_crl_revoke"));
        assertEquals(Set.of(), jobs());
    }

    @Test
    void aSecondModifyKeepsTheJobItSchedules() throws Exception {
        trust(ca);
        long next = V2x.now() + 3600;
        httpBody = Base64.getDecoder().decode(crl(ca, 1, next));
        String id = create(form("HTTP", false));
        httpBody = Base64.getDecoder().decode(crl(ca, 2, next + 60));
        crlProtocolService.modifyCrlProtocol(id, form("HTTP", false));
        httpBody = Base64.getDecoder().decode(crl(ca, 3, next + 120));
        crlProtocolService.modifyCrlProtocol(id, form("HTTP", false));
        // A second modify reuses the name ending in one M rather than adding another, and the
        // start time follows the third CRL.
        assertEquals(Set.of("LDAPJOB" + id + "M"), jobs());
        assertEquals(date(next + 120), start("LDAPJOB" + id + "M"));

        crlProtocolService.removeCrlProtocolbyService(id);
        assertEquals(Set.of(), jobs());
    }

    @Test
    void ldapRunsAtTheUpdatePeriodForAStaleOrNoSingleCrlAndSkipsEntriesWithoutOne() throws Exception {
        trust(ca);
        // Taken before creating, so within() measures the 30-minute offsets from this moment.
        long now = System.currentTimeMillis();
        publish("stale", crl(ca, 1, V2x.now() - 60));
        publish("future", crl(ca, 2, V2x.now() + 7200));
        publishWithoutCrl();
        // The filter selects only the stale entry, so its job falls back to the 30-minute update
        // period instead of a past time.
        String stale = create(filtered("(&(objectclass=CCSAcRLDistributionPoint)(cn=crl@stale))"));
        within(now + 30 * 60000L, start("LDAPJOB" + stale));
        String all = create(form("LDAP", false));
        // The unfiltered source reads more than one CRL, and its job also starts at the update
        // period even though one CRL is still current.
        within(now + 30 * 60000L, start("LDAPJOB" + all));
        // Two rows, not three: the entry with no CRL attribute is skipped.
        assertEquals(2, count("SELECT COUNT(*) FROM v2x_crl_revoke WHERE protocol_id = ?", all));

        crlProtocolService.removeCrlProtocolsByService(List.of(stale, all));
        assertEquals(0, count("SELECT COUNT(*) FROM v2x_crl_revoke") + count("SELECT COUNT(*) FROM v2x_crl_protocol"));
        assertEquals(Set.of(), jobs());
    }

    @Test
    void httpRetriesAnUnreachableSourceAndDisabledUpdatesScheduleNothing() throws Exception {
        trust(ca);
        long now = System.currentTimeMillis();
        // httpBody is null, so the server answers 404. The protocol is still created with an
        // unverified connection, and its job starts after the 5-minute retry interval.
        String down = create(form("HTTP", false));
        within(now + 5 * 60000L, start("LDAPJOB" + down));
        assertEquals(List.of("1::LDAPJOB" + down), history(down));
        assertFalse(crlProtocolService.getCrlProtocolById(down).isVerifyConnection());

        httpBody = Base64.getDecoder().decode(crl(ca, 1, V2x.now() + 3600));
        CrlProtocolForm disabled = form("HTTP", false);
        disabled.setDisableCrlUpdate(true);
        String off = create(disabled);
        // With updates disabled the CRL is still downloaded and stored and the connection
        // verified, but no job or history row is created.
        assertEquals(1, count("SELECT COUNT(*) FROM v2x_crl_revoke WHERE protocol_id = ?", off));
        assertTrue(crlProtocolService.getCrlProtocolById(off).isVerifyConnection());
        assertEquals(Set.of("LDAPJOB" + down), jobs());
        assertEquals(List.of(), history(off));

        // A stale next-CRL time retries after retryInterval, on create and on modify.
        httpBody = Base64.getDecoder().decode(crl(ca, 2, V2x.now() - 60));
        String stale = create(form("HTTP", false));
        within(now + 5 * 60000L, start("LDAPJOB" + stale));
        assertEquals(List.of("1::LDAPJOB" + stale), history(stale));
        crlProtocolService.modifyCrlProtocol(stale, form("HTTP", false));
        // Modify gives the same retry offset, measured from the time taken at the start of the
        // test.
        within(now + 5 * 60000L, start("LDAPJOB" + stale + "M"));
    }

    @Test
    void refusedSourcesLeaveNoProtocolCrlOrJob() throws Exception {
        trust(ca);
        V2x rogue = new V2x("rogue", false);
        publish("rogue", crl(rogue, 1, V2x.now() + 3600));
        // The rogue signer's certificate is not in the store, so verification fails with the
        // chain-verification message.
        assertEquals("证书链验证失败", assertThrows(BusinessException.class, () -> crlProtocolService.createCrlProtocol(form("LDAP", true))).getMessage());
        CrlProtocolForm badPort = form("LDAP", false);
        badPort.setPort("ldap");
        assertThrows(BusinessException.class, () -> crlProtocolService.createCrlProtocol(badPort));
        httpBody = "not a crl".getBytes();
        assertThrows(BusinessException.class, () -> crlProtocolService.createCrlProtocol(form("HTTP", false)));
        // The sum of the three counts is 0, so a failed create leaves no partial rows in any of
        // the tables.
        assertEquals(0, count("SELECT COUNT(*) FROM v2x_crl_protocol") + count("SELECT COUNT(*) FROM v2x_crl_revoke")
                + count("SELECT COUNT(*) FROM v2x_ldap_job"));
        assertEquals(Set.of(), jobs());
    }
}
