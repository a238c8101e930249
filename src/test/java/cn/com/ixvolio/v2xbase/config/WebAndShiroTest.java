/*
 * Integration tests, run through MockMvc against the Spring context, for three shared behaviours.
 * A thrown error becomes a JSON result for JSON requests and an empty 500 for octet-stream
 * requests. The request's user is passed into UserContextHolder and from there into the audit
 * columns. The Shiro filter-chain map can be loaded and then rebuilt into a fresh filter by
 * updatePermission. The user test clears its tables and seeds its own user and config rows before
 * it asserts.
 */
package cn.com.ixvolio.v2xbase.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.entity.po.GlobalConfig;
import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.service.IGlobalConfigService;
import cn.com.ixvolio.v2xbase.service.IUserService;
import cn.com.ixvolio.v2xbase.service.IUserShiroService;

import com.springboot.cloud.common.core.util.UserContextHolder;

import java.util.Map;

import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.filter.authc.BearerHttpAuthenticationFilter;
import org.apache.shiro.web.filter.authz.RolesAuthorizationFilter;
import org.apache.shiro.web.filter.mgt.DefaultFilterChainManager;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

class WebAndShiroTest extends IntegrationTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    ShiroService shiroService;
    @Autowired
    DefaultWebSecurityManager securityManager;
    @Autowired
    IUserService userService;
    @Autowired
    IUserShiroService userShiroService;
    @Autowired
    IGlobalConfigService globalConfigService;

    @Test
    void exceptionsBecomeResultsAndAnEmpty500ForV2xRequests() throws Exception {
        // With a JSON content type, the failing probe still answers 200, and the error text
        // appears as the mesg field of the body.
        mvc.perform(post("/probe/fail").contentType(MediaType.APPLICATION_JSON))
                .andExpect(status().isOk()).andExpect(jsonPath("$.mesg").value("boom"));
        // The same failure with an octet-stream content type gives a real 500, keeps that content
        // type and sends a zero-byte body, not a JSON result.
        mvc.perform(post("/probe/fail").contentType(MediaType.APPLICATION_OCTET_STREAM))
                .andExpect(status().is(500)).andExpect(content().contentType(MediaType.APPLICATION_OCTET_STREAM))
                .andExpect(content().bytes(new byte[0]));
        // A GET to this path still yields a JSON body, and its code field must be exactly 030100.
        mvc.perform(get("/probe/missing")).andExpect(jsonPath("$.code").value("030100"));
    }

    @Test
    void theRequestsUserReachesUserContextHolderAndFillsCreatedBy() throws Exception {
        // The probe answers with whatever it finds as the current user, so the body must equal the
        // raw Authorization header value jwt-1.
        mvc.perform(get("/probe/user").header("Authorization", "jwt-1")).andExpect(content().string("jwt-1"));

        // Both tables are emptied so the single user alice and the two config rows are the only
        // ones the queries can meet.
        clear("v2x_users", "v2x_global_config");
        userService.save(User.builder().name("alice").crt("crt-alice").build());
        GlobalConfig anonymous = new GlobalConfig(null, "d", 1);
        // This row is added while no username is set in the holder, and its updated_by is checked
        // at the end of the test.
        globalConfigService.add(anonymous);
        // The holder gets a JWT built from alice's crt, not the name itself, so created_by coming
        // out as alice shows the token is mapped back to the user row.
        UserContextHolder.getInstance().setUsername(userShiroService.generateJwtToken("crt-alice"));
        try {
            GlobalConfig signedIn = new GlobalConfig(null, "d", 2);
            globalConfigService.add(signedIn);
            // add fills in the generated id on the passed object, and that id is what this query
            // looks up.
            assertEquals("alice", jdbc.queryForObject("SELECT created_by FROM v2x_global_config WHERE id = ?", String.class, signedIn.getId()));
        } finally {
            // Cleared in finally so a failed assertion does not leave the token set for the rest
            // of the test.
            UserContextHolder.getInstance().clear();
        }
        assertEquals("system", jdbc.queryForObject("SELECT updated_by FROM v2x_global_config WHERE id = ?", String.class, anonymous.getId()));
    }

    @Test
    void updatePermissionRebuildsTheFilterChains() throws Exception {
        // Keys are URL patterns and values are comma-separated filter names, applied in the order
        // listed.
        Map<String, String> chains = shiroService.loadFilterChainDefinitionMap();
        assertEquals("noSessionCreation,anon", chains.get("/user/login"));
        assertEquals("noSessionCreation,authcToken,anyRole[104,105]", chains.get("/audit/**"));

        // A fresh factory carries its own filters under the names authcToken and anyRole, which
        // the chain definitions refer to, so every definition can be resolved.
        ShiroFilterFactoryBean factory = new ShiroFilterFactoryBean();
        factory.setSecurityManager(securityManager);
        factory.getFilters().put("authcToken", new BearerHttpAuthenticationFilter());
        factory.getFilters().put("anyRole", new RolesAuthorizationFilter());
        shiroService.updatePermission(factory, 1, false);
        // The chain manager is reached through the built filter's resolver. This relies on
        // getObject giving an AbstractShiroFilter whose resolver is path-matching.
        DefaultFilterChainManager manager = (DefaultFilterChainManager) ((PathMatchingFilterChainResolver)
                ((AbstractShiroFilter) factory.getObject()).getFilterChainResolver()).getFilterChainManager();
        // The rebuilt chain names must equal the loaded map's keys, so the update registered
        // exactly the configured paths.
        assertEquals(chains.keySet(), manager.getChainNames());
    }
}
