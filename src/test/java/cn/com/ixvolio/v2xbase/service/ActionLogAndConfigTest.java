package cn.com.ixvolio.v2xbase.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.Sm2Certs;
import cn.com.ixvolio.v2xbase.TestBeans;
import cn.com.ixvolio.v2xbase.entity.po.ActionLog;
import cn.com.ixvolio.v2xbase.entity.po.GlobalConfig;
import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.exception.BusinessException;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class ActionLogAndConfigTest extends IntegrationTest {

    @Autowired
    TestBeans.Audited audited;
    @Autowired
    IActionLogService actionLogService;
    @Autowired
    IUserService userService;
    @Autowired
    IGlobalConfigService globalConfigService;

    @BeforeEach
    void setUp() {
        clear("v2x_action_log", "v2x_users", "v2x_global_config");
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/audit/echo");
        request.setRemoteAddr("10.0.0.7");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @AfterEach
    void tearDown() {
        RequestContextHolder.resetRequestAttributes();
    }

    /**
     * Returns the first matching entry of page one. An empty page makes get(0) throw.
     */
    private ActionLog logOf(String method) {
        return actionLogService.getActionLogByCondition(new Page<>(1, 10), new QueryWrapper<ActionLog>().eq("method_name", method))
                .getRecords().get(0);
    }

    @Test
    void actionLogCallsAreRecordedFailuresToo() throws Exception {
        assertEquals("ok:x", audited.echo("x"));
        ActionLog log = logOf("echo");
        assertEquals("10.0.0.7", log.getSourceIp());
        // No user is logged in here, and the entry records "system".
        assertEquals("system", log.getUsername());
        assertEquals("http://localhost/audit/echo", log.getRequestPath());
        // Arguments are stored as a JSON array and the return value as JSON, so echo("x") gives
        // ["x"] and "ok:x".
        assertEquals("[\"x\"]", log.getReqBody());
        assertEquals("\"ok:x\"", log.getRespBody());
        assertEquals(log.getId(), actionLogService.getActionLogById(log.getId()).getId());

        assertThrows(BusinessException.class, () -> audited.fail());
        // A failing call is logged too, with the exception message in the response body.
        assertTrue(logOf("fail").getRespBody().contains("boom"));
        // An unknown id ends in NullPointerException rather than a null result.
        assertThrows(NullPointerException.class, () -> actionLogService.getActionLogById("missing"));

        // Two identical rows are both inserted; nothing is deduplicated.
        actionLogService.batchInsert(List.of(new ActionLog("1.1.1.1", "u", null, "m1", "/p", "", "", null),
                new ActionLog("1.1.1.1", "u", null, "m1", "/p", "", "", null)));
        assertEquals(2, actionLogService.count(new QueryWrapper<ActionLog>().eq("method_name", "m1")));
    }

    @Test
    void auditLogStoresOnlyTheAuditorsRealSignature() throws Exception {
        audited.echo("y");
        ActionLog log = logOf("echo");
        Sm2Certs auditor = new Sm2Certs("auditor");
        Sm2Certs other = new Sm2Certs("other");
        User user = User.builder().name("auditor").crt(auditor.pem).build();
        userService.save(user);
        // The auditor signs the entry id followed by its request body.
        String plain = log.getId() + log.getReqBody();
        // A signature made with a different key than the user's stored certificate is refused.
        Exception forged = assertThrows(Exception.class, () -> actionLogService.auditLog(user.getId(), log.getId(), other.sign(plain)));
        assertEquals("审计签名验证不通过", forged.getMessage());
        String signature = auditor.sign(plain);
        assertTrue(actionLogService.auditLog(user.getId(), log.getId(), signature));
        assertEquals(signature, actionLogService.getActionLogById(log.getId()).getSignature());
    }

    @Test
    void globalConfigGetAddUpdate() {
        GlobalConfig config = new GlobalConfig(new Date(), "d", 3);
        assertTrue(globalConfigService.add(config));
        // Only unit is set; the null fields must leave the stored values alone.
        GlobalConfig change = new GlobalConfig(null, "m", null);
        change.setId(config.getId());
        assertTrue(globalConfigService.update(change));
        GlobalConfig stored = globalConfigService.get();
        assertEquals("m", stored.getUnit());
        // The j of 3 from add survives the update.
        assertEquals(3, stored.getJ());
    }
}
