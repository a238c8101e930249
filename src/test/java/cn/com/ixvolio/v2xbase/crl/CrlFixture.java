/*
 * Base class shared by the CRL integration tests. The directory and the HTTP server are started
 * once per class, tables, caches and jobs are reset around each test, and helpers build, sign and
 * publish CRLs and inspect Quartz jobs. Both servers bind port 0, so each port, URL and Ldap value
 * is read from the running server when it is needed. httpBody is volatile because the HTTP handler
 * thread reads it while test code replaces it. The job helpers look only at the LDAPGROUP group,
 * and they find a job's trigger by replacing LDAPJOB with LDAPTRIGGER in its name.
 */
package cn.com.ixvolio.v2xbase.crl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.V2x;
import cn.com.ixvolio.v2xbase.entity.form.CrlProtocolForm;
import cn.com.ixvolio.v2xbase.entity.po.Ldap;
import cn.com.ixvolio.v2xbase.entity.po.LdapUser;
import cn.com.ixvolio.v2xbase.service.IHostcstoreService;
import cn.com.ixvolio.v2xbase.utils.LDAPUtil;

import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.CacheManager;

/**
 * The servers a CRL source runs on (UnboundID's in-memory directory under o=example and
 * dc=example,dc=com, a local HTTP
 * server answering httpBody, or 404 while it is null), a CA whose certificate can be put in the
 * store, and clean tables, caches and Quartz jobs around each test.
 */
abstract class CrlFixture extends IntegrationTest {

    /**
     * Bind DN registered as extra credentials on the directory, and used by ldap() and by LDAP
     * forms.
     */
    static final String ADMIN = "cn=admin,o=example";
    static final String PASSWORD = "<password>";
    static InMemoryDirectoryServer directory;
    static HttpServer http;
    static volatile byte[] httpBody;
    /**
     * Created once per class. Tests must call trust(ca) themselves because cleanUp empties
     * v2x_hostcstore before each test.
     */
    static V2x ca;

    @Autowired
    IHostcstoreService hostcstoreService;
    @Autowired
    Scheduler scheduler;
    @Autowired
    CacheManager cacheManager;
    /**
     * Application name that prefixes the cache keys evicted in cleanUp.
     */
    @Value("${spring.application.name}")
    String system;

    @BeforeAll
    static void startServers() throws Exception {
        // Two base DNs, so tests can publish under o=example or under the two-part
        // dc=example,dc=com.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=example", "dc=example,dc=com");
        // A null schema turns off schema checking, so entries with object classes such as
        // CCSAcRLDistributionPoint can be added without defining them.
        config.setSchema(null);
        config.addAdditionalBindCredentials(ADMIN, PASSWORD);
        // Port 0 lets the system pick a free port, which is read back later through getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        directory = new InMemoryDirectoryServer(config);
        directory.startListening();
        // Bound to loopback on a free port; a backlog of 0 leaves the queue length to the system
        // default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/crl", exchange -> {
            // The volatile field is read once, so the status, the length and the bytes written all
            // come from the same array even if a test swaps it mid-request.
            byte[] body = httpBody;
            // A length of -1 tells HttpServer that no body follows, which is used with the 404.
            // Otherwise the exact byte count is sent, for example 200 with length 512 for a
            // 512-byte CRL.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Also ends the 404 exchange, which never opens the response stream.
            exchange.close();
        });
        http.start();
        ca = new V2x("ca", false);
    }

    @AfterAll
    static void stopServers() {
        // Passing true also closes the connections that are still open.
        directory.shutDown(true);
        // A delay of 0 stops the server without waiting for exchanges in progress.
        http.stop(0);
    }

    @BeforeEach
    void cleanUp() throws Exception {
        clear("v2x_crl_protocol", "v2x_crl_revoke", "v2x_ldap_job", "v2x_hostcstore", "v2x_crl_config", "v2x_ldap_record");
        // Cache keys are the application name followed by the cache name, for example appcrtChain
        // for an application named app.
        cacheManager.getCache("crtChain").evict(system + "crtChain");
        cacheManager.getCache("crl").evict(system + "crl");
        // Removes every entry under both base DNs, so publish can add the same DNs again without a
        // name clash.
        directory.clear();
        httpBody = null;
        // Jobs are also removed before each test, so the scheduler starts with an empty LDAPGROUP
        // whatever state it was left in.
        removeJobs();
    }

    @AfterEach
    void removeJobs() throws Exception {
        for (JobKey key : scheduler.getJobKeys(GroupMatcher.jobGroupEquals("LDAPGROUP"))) {
            scheduler.deleteJob(key);
        }
    }

    void trust(V2x crt) {
        // Fails the test unless the store accepts the certificate's Base64 form.
        assertTrue(hostcstoreService.createByPem(crt.base64(), null, 1).isSuccess());
    }

    /** A full hash CRL of the CA revoking the given certificate ids, as stored: Base64 signed data. */
    static String crl(V2x signer, long serial, long nextCrl, String... revoked) throws Exception {
        return Base64.getEncoder().encodeToString(signer.sign(V2x.hashCrl(serial, nextCrl, revoked)));
    }

    /** A CRL distribution point without a CRL, beside those publish makes. */
    static void publishWithoutCrl() throws Exception {
        // The DN sits under the same system, type and CRACA path that publish uses, so searches
        // find it, but the entry carries only a cn and no CRL attribute.
        directory.add("dn: cn=crl@empty,ou=ECA,ou=" + V2x.CRACA + ",ou=sys1,ou=allCRLs,cn=V2X,o=example",
                "objectclass: CCSAcRLDistributionPoint", "cn: crl@empty");
    }

    static Ldap ldap() {
        // The port is read from the running directory on each call; the last argument is passed as
        // null.
        return new Ldap("127.0.0.1", directory.getListenPort(), ADMIN, PASSWORD, "o=example", null);
    }

    static void publish(String crlId, String crl) throws Exception {
        // Stored under system sys1 and type ECA with series "7"; the crlId becomes the entry's cn
        // as crl@ followed by the id.
        LDAPUtil.add(ldap(), new LdapUser("sys1", "ECA", null, V2x.CRACA, "7", crl, crlId));
    }

    static String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/crl";
    }

    /**
     * LDAP forms get the directory's host, port, bind DN, password and base DN, while other
     * protocols get only the HTTP URL. An update period of 30 and a retry interval of 5 are the
     * 30-minute and 5-minute start offsets that the tests expect.
     */
    static CrlProtocolForm form(String protocol, boolean verify) {
        CrlProtocolForm form = new CrlProtocolForm();
        form.setProtocol(protocol);
        if ("LDAP".equals(protocol)) {
            form.setAddress("127.0.0.1");
            form.setPort(String.valueOf(directory.getListenPort()));
            form.setUserDn(ADMIN);
            form.setPassword(PASSWORD);
            form.setBaseDn("o=example");
        } else {
            form.setAddress(httpUrl());
        }
        form.setUpdatePeriod(30);
        form.setRetryInterval(5);
        form.setVerify(verify);
        return form;
    }

    /** Seconds since 2004 to a Date. */
    static Date date(long v2xSeconds) {
        // Adds the fixed offset to the seconds and scales to milliseconds: date(60) gives (60 +
        // 1072886400) * 1000 = 1072886460000 ms.
        return new Date((v2xSeconds + 1072886400L) * 1000);
    }

    Set<String> jobs() throws Exception {
        // Sorted set, so failure messages list names in a stable order while comparisons with
        // Set.of still go by equality.
        Set<String> names = new TreeSet<>();
        for (JobKey key : scheduler.getJobKeys(GroupMatcher.jobGroupEquals("LDAPGROUP"))) {
            names.add(key.getName());
        }
        return names;
    }

    Date start(String jobName) throws Exception {
        // For example, job LDAPJOB42M maps to trigger LDAPTRIGGER42M in group LDAPTRIGGERGROUP.
        return scheduler.getTrigger(TriggerKey.triggerKey(jobName.replace("LDAPJOB", "LDAPTRIGGER"), "LDAPTRIGGERGROUP")).getStartTime();
    }

    static void within(long expected, Date actual) {
        // Passes if the times differ by less than 10 seconds in either direction.
        assertTrue(Math.abs(actual.getTime() - expected) < 10000, actual + " vs " + new Date(expected));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms and fails with "timed out" once 8 seconds have passed without the
        // condition holding.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    int count(String sql, Object... args) {
        // COUNT queries always give exactly one row, so queryForObject returns a value here.
        return jdbc.queryForObject(sql, Integer.class, args);
    }
}
