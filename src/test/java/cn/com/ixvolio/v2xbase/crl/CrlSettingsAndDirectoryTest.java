/*
 * Integration tests for CRL configuration, for LDAPUtil publishing CRL entries into the in-memory
 * directory, and for the LDAP record and job history tables. As the DNs and search results checked
 * here show, entries sit under system, type and CRACA id, and the CRL id is stored as the cn crl@
 * followed by the id. The record and job tests check that the newest row is picked for each
 * protocol.
 */
package cn.com.ixvolio.v2xbase.crl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.entity.po.CrlConfig;
import cn.com.ixvolio.v2xbase.entity.po.LDAPJobBean;
import cn.com.ixvolio.v2xbase.entity.po.Ldap;
import cn.com.ixvolio.v2xbase.entity.po.LdapUser;
import cn.com.ixvolio.v2xbase.entity.po.Record;
import cn.com.ixvolio.v2xbase.service.ICrlService;
import cn.com.ixvolio.v2xbase.service.ILDAPRecordService;
import cn.com.ixvolio.v2xbase.service.ILdapJobService;
import cn.com.ixvolio.v2xbase.utils.LDAPUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.NameAlreadyBoundException;

/** J25 CRL configuration, J26 publishing CRLs to a directory, J27 LDAP records and job history. */
class CrlSettingsAndDirectoryTest extends CrlFixture {

    @Autowired
    ICrlService crlService;
    @Autowired
    ILDAPRecordService ldapRecordService;
    @Autowired
    ILdapJobService ldapJobService;

    @Test
    void crlConfigurationIsKeptChangedAndRemoved() {
        CrlConfig config = CrlConfig.builder().enable(true).logLevel(2).orphan("keep").protocolIds("p1").build();
        assertTrue(crlService.createCrl(config));
        config.setProtocolIds("p1,p2");
        // createCrl fills in the id that this update then targets.
        assertTrue(crlService.modifyCrl(config, new UpdateWrapper<CrlConfig>().eq("id", config.getId())));
        CrlConfig read = crlService.getCrl(new QueryWrapper<CrlConfig>().eq("orphan", "keep"));
        assertEquals("p1,p2 2", read.getProtocolIds() + " " + read.getLogLevel());
        assertTrue(crlService.removeCrl(config.getId()));
        assertNull(crlService.getCrl(new QueryWrapper<CrlConfig>().eq("orphan", "keep")));
    }

    @Test
    void crlsArePublishedUnderTheirSystemAndFoundByIt() throws Exception {
        LDAPUtil.add(ldap(), new LdapUser("sys1", "ECA", null, "0102", "7", "CRL-A", "a"));
        LDAPUtil.add(ldap(), new LdapUser("sys2", "ECA", "i1", "0304", "8", "CRL-B", "b"));
        // Same system, type and id as the first entry, so only its CRL text changes, to CRL-A2.
        LDAPUtil.modify(ldap(), new LdapUser("sys1", "ECA", null, "0102", "7", "CRL-A2", "a"));
        // A search of the whole base finds entries from both systems, with the id read back from
        // the cn.
        assertEquals(Set.of("crl@a 0102 7 CRL-A2", "crl@b 0304 8 CRL-B"), LDAPUtil.search(ldap()).stream()
                .map(u -> u.getCrlId() + " " + u.getCracaId() + " " + u.getSeries() + " " + u.getCrl()).collect(Collectors.toSet()));
        // Passing a system name narrows the search to that system's entries.
        assertEquals(List.of("CRL-B"), LDAPUtil.search(ldap(), "sys2").stream().map(LdapUser::getCrl).collect(Collectors.toList()));
        assertTrue(LDAPUtil.testConnection(ADMIN, PASSWORD, "127.0.0.1", String.valueOf(directory.getListenPort()), "o=example").isSuccess());

        Ldap twoPartBase = new Ldap("127.0.0.1", directory.getListenPort(), ADMIN, PASSWORD, "dc=example,dc=com", null);
        // The same calls work under the directory's second, two-part base DN.
        LDAPUtil.add(twoPartBase, new LdapUser("sys3", "ECA", null, "0506", "9", "CRL-C", "c"));
        assertEquals(List.of("CRL-C"), LDAPUtil.search(twoPartBase).stream().map(LdapUser::getCrl).collect(Collectors.toList()));
    }

    @Test
    void theDirectoryRefusesRepeatsAndBadPasswords() throws Exception {
        LDAPUtil.add(ldap(), new LdapUser("sys1", "ECA", null, "0102", "7", "CRL-A", "a"));
        // Adding a DN that already exists throws Spring LDAP's NameAlreadyBoundException rather
        // than replacing the entry.
        assertThrows(NameAlreadyBoundException.class, () -> LDAPUtil.add(ldap(), new LdapUser("sys1", "ECA", null, "0102", "7", "X", "a")));
        // A wrong password is reported as code -1 in the result instead of as an exception.
        assertEquals("-1", LDAPUtil.testConnection(ADMIN, "wrong", "127.0.0.1", String.valueOf(directory.getListenPort()), "o=example").getCode());
    }

    @Test
    void mainPublishesToTheDirectoryTheSettingsName() throws Exception {
        System.setProperty("ldap.address", "127.0.0.1");
        // main reads its directory host and port from these system properties, which are cleared
        // in finally so later tests do not inherit them.
        System.setProperty("ldap.port", String.valueOf(directory.getListenPort()));
        try {
            LDAPUtil.main(new String[0]);
        } finally {
            System.clearProperty("ldap.address");
            System.clearProperty("ldap.port");
        }
        // The DN and attribute checked are those of the entry that main writes.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890",
                directory.getEntry("cn=crl@1234567,ou=ECA,ou=123456,ou=12345,ou=allCRLs,cn=V2X,o=example").getAttributeValue("CCSACertificateRevocationList"));
    }

    @Test
    void recordsAndJobHistoryGiveTheNewestPerProtocol() {
        // Cut to whole seconds, so 12345 ms becomes 12000 ms.
        Timestamp t = new Timestamp(System.currentTimeMillis() / 1000 * 1000);
        // Protocol p gets two records, the second with a last update 60 seconds later.
        ldapRecordService.batchInsert(List.of(new Record(t, t, "first", true, "p"),
                new Record(new Timestamp(t.getTime() + 60000), t, "second", true, "p"), new Record(t, t, "other", true, "q")));
        assertEquals("second", ldapRecordService.getLastOne(new QueryWrapper<Record>().eq("protocol_id", "p")
                .orderByDesc("last_update").last("LIMIT 1")).getRecord());

        for (String[] job : new String[][] {{"p", "LDAPJOB1"}, {"q", "LDAPJOB2"}, {"p", "LDAPJOB3"}}) {
            // Three job rows, two of them for protocol p.
            ldapJobService.save(LDAPJobBean.builder().protocolId(job[0]).nextJobName(job[1]).status(1).build());
        }
        // One row per protocol, and for p it is the later row, LDAPJOB3.
        assertEquals(Set.of("p LDAPJOB3", "q LDAPJOB2"), ldapJobService.listGroupByProtocolId().stream()
                .map(j -> j.getProtocolId() + " " + j.getNextJobName()).collect(Collectors.toSet()));
    }
}
