/*
 * Tests certificate-based user management: challenge codes kept in Redis, setting up three super
 * administrators, and two-certificate login on the plain and Shiro paths. It also covers adding,
 * caching, updating and querying users with roles, groups and menus. Each test gets three fresh
 * SM2 key holders a, b and c. initSuperAdmins registers them as super administrators, and
 * loginForm builds a login from two holders signing a fresh code. tearDown unbinds the Shiro
 * subject so no login leaks into the next test.
 */
package cn.com.ixvolio.v2xbase.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.Sm2Certs;
import cn.com.ixvolio.v2xbase.entity.param.UserQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Group;
import cn.com.ixvolio.v2xbase.entity.po.InitForm;
import cn.com.ixvolio.v2xbase.entity.po.LoginForm;
import cn.com.ixvolio.v2xbase.entity.po.Menu;
import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.entity.vo.UserVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.exception.RoleNotFoundException;
import cn.com.ixvolio.v2xbase.exception.UserNotFoundException;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Sets;

import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.util.ThreadContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class UserServiceTest extends IntegrationTest {

    @Autowired
    IUserService userService;
    @Autowired
    IUserShiroService userShiroService;
    @Autowired
    IGroupService groupService;
    @Autowired
    IMenuService menuService;
    @Autowired
    StringRedisTemplate redis;

    Sm2Certs a, b, c;

    @BeforeEach
    void setUp() throws Exception {
        clear("v2x_users", "v2x_user_role_relation", "v2x_user_group_relation", "v2x_groups", "v2x_group_role_relation",
                "v2x_group_resource_relation", "v2x_resource", "v2x_menus", "v2x_role_menu_relation");
        a = new Sm2Certs("a");
        b = new Sm2Certs("b");
        c = new Sm2Certs("c");
    }

    @AfterEach
    void tearDown() {
        ThreadContext.unbindSubject();
    }

    private void initSuperAdmins() throws Exception {
        // Init uses its own code from generaterRandomInit, not the login code.
        String code = userService.generaterRandomInit();
        assertTrue(userService.init(new InitForm(a.pem, b.pem, c.pem, a.sign(code), b.sign(code), c.sign(code), code, 1)).isSuccess());
    }

    /**
     * Both holders sign the same fresh code, which one login consumes.
     */
    private LoginForm loginForm(Sm2Certs first, Sm2Certs second, int type) throws Exception {
        String code = userService.generaterRandom();
        return new LoginForm(first.pem, second.pem, first.sign(code), second.sign(code), code, type);
    }

    /**
     * Asserts a BusinessException and returns its message, which callers compare verbatim.
     */
    private String message(Executable call) {
        return assertThrows(BusinessException.class, call).getMessage();
    }

    @Test
    void challengeCodesAre32HexKeptTenMinutes() {
        String code = userService.generaterRandom();
        String init = userService.generaterRandomInit();
        assertTrue(code.matches("[0-9a-f]{32}") && init.matches("[0-9a-f]{32}"));
        // Codes are stored under default_LOGIN:: or default_INIT:: with a 600-second expiry; the
        // lower bound of 590 allows a few seconds of test time.
        long ttl = redis.getExpire("default_LOGIN::" + code);
        assertTrue(ttl > 590 && ttl <= 600, "ttl " + ttl);
        assertTrue(redis.getExpire("default_INIT::" + init) > 590);
    }

    @Test
    void initCreatesThreeSuperAdminsAndIsinitReportsWhatIsMissing() throws Exception {
        // Expected to be 3 with no users stored and 2 after initialisation.
        assertEquals(3, userService.isinit().getData());
        initSuperAdmins();
        assertEquals(2, userService.isinit().getData());
        // Each of the three certificates gets role 101.
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM v2x_user_role_relation WHERE role_id = '101'", Integer.class));
        // The first certificate's user is named with the suffix _1.
        assertEquals("超级管理员_1", userService.getByUniqueId(a.pem).getName());
    }

    @Test
    void initRefusesStaleCodesRepeatsForgeriesAndASecondRun() throws Exception {
        String code = userService.generaterRandomInit();
        // An unknown code is refused first, before the blank signatures are looked at.
        assertEquals("页面已过期，请刷新页面", message(() -> userService.init(new InitForm(a.pem, b.pem, c.pem, "", "", "", "0123", 1))));
        // A duplicate certificate is refused even with a valid code.
        assertEquals("有重复证书，请重新选择", message(() -> userService.init(new InitForm(a.pem, a.pem, c.pem, "", "", "", code, 1))));
        String forged = b.sign(code);
        // All three signatures come from b, so those checked against a's and c's certificates
        // fail.
        assertEquals("验证签名失败", message(() -> userService.init(new InitForm(a.pem, b.pem, c.pem, forged, forged, forged, code, 1))));
        initSuperAdmins();
        Sm2Certs d = new Sm2Certs("d"), e = new Sm2Certs("e"), f = new Sm2Certs("f");
        String again = userService.generaterRandomInit();
        // A second initialisation with new certificates and valid signatures is refused.
        assertEquals("该角色已初始化过证书", message(() -> userService.init(new InitForm(d.pem, e.pem, f.pem, d.sign(again), e.sign(again), f.sign(again), again, 1))));
    }

    @Test
    void loginChecksBothCertificatesAndConsumesTheCode() throws Exception {
        initSuperAdmins();
        LoginForm form = loginForm(a, b, 1);
        User user = userService.login(form);
        assertEquals(a.pem, user.getCrt());
        assertEquals(Sets.newHashSet("101"), user.getRoleIds());
        // Reusing the same form fails because the first login consumed its code.
        assertEquals("登录已过期，请重新登录", message(() -> userService.login(form)));
    }

    @Test
    void loginRefusesWrongTypeForgedSecondSignatureAndDisabledUsers() throws Exception {
        initSuperAdmins();
        LoginForm wrongType = loginForm(a, b, 4);
        // Type 4 is refused with RoleNotFoundException on both paths.
        assertThrows(RoleNotFoundException.class, () -> userService.login(wrongType));
        assertThrows(RoleNotFoundException.class, () -> userShiroService.login(wrongType));
        LoginForm forged = loginForm(a, b, 1);
        // The first signature copied into the second slot must not verify against the second
        // certificate.
        forged.setSignature2(forged.getSignature1());
        assertEquals("验证签名失败", message(() -> userService.login(forged)));
        LoginForm same = loginForm(a, a, 1);
        assertEquals("两张证书不能一样", message(() -> userShiroService.login(same)));
        assertEquals("两张证书不能一样", message(() -> userService.login(same)));
        // A trailing space does not make the certificates differ on the Shiro path.
        same.setCrt2(a.pem + " ");
        assertEquals("两张证书不能一样", message(() -> userShiroService.login(same)));
        // Disabling the second certificate's user is enough to refuse the login on both paths.
        jdbc.update("UPDATE v2x_users SET enabled = 0 WHERE crt = ?", b.pem);
        LoginForm disabled = loginForm(a, b, 1);
        assertThrows(UserNotFoundException.class, () -> userService.login(disabled));
        assertThrows(UserNotFoundException.class, () -> userShiroService.login(disabled));
    }

    @Test
    void loginWithTokenThroughShiroGivesATokenThatReadsBack() throws Exception {
        initSuperAdmins();
        User user = userService.loginWithToken(loginForm(a, b, 1));
        assertNotNull(user.getToken());
        assertEquals(user.getId(), userShiroService.getUserInfoFormToken(user.getToken()).getId());
        // Logging in stores a salt for the certificate; logout clears it.
        assertNotNull(userShiroService.getJwtTokenInfo(a.pem).getSalt());
        assertTrue(SecurityUtils.getSubject().hasRole("101"));
        userService.logout(user.getId());
        assertNull(userShiroService.getJwtTokenInfo(a.pem).getSalt());
        // Drops the logged-in subject so the forged attempt starts fresh.
        ThreadContext.unbindSubject();
        LoginForm forged = loginForm(a, b, 1);
        forged.setSignature1(forged.getSignature2());
        // On the token path a forged first signature surfaces as Shiro's AuthenticationException.
        assertThrows(AuthenticationException.class, () -> userService.loginWithToken(forged));
    }

    @Test
    void usersAreAddedWithRolesAndGroupsCachedAndFound() {
        Group group = Group.builder().name("g").enabled(true).deleted("N").build();
        groupService.add(group);
        Menu menu = new Menu(null, "m", "/m", 1, Sets.newHashSet("103"));
        menuService.add(menu);
        User user = User.builder().name("n1").crt("crt-1").roleIds(Sets.newHashSet("103")).groupIds(Sets.newHashSet(group.getId())).build();
        assertTrue(userService.add(user));
        // A certificate already bound to a user cannot be added again.
        assertEquals("当前证书已经被绑定其他角色", message(() -> userService.add(User.builder().crt("crt-1").build())));
        User admin = User.builder().name("n2").crt("crt-2").roleIds(Sets.newHashSet("102")).groupIds(Sets.newHashSet(group.getId())).build();
        userService.add(admin);

        User full = userService.getByUniqueId("crt-1");
        assertEquals(Sets.newHashSet(group.getId()), full.getGroupIds());
        assertEquals("m", full.getMenus().get(0).getName());
        // The role-102 user, added with the same group, comes back with no group ids.
        assertTrue(userService.getByUniqueId("crt-2").getGroupIds().isEmpty());

        assertEquals("n1", userService.get(user.getId()).getName());
        jdbc.update("UPDATE v2x_users SET name = 'changed' WHERE id = ?", user.getId());
        // The direct SQL rename is hidden by the cache until the service's update below.
        assertEquals("n1", userService.get(user.getId()).getName());
        // Only name is set, so the other fields are left unchanged.
        User update = User.builder().name("n3").build();
        update.setId(user.getId());
        userService.update(update);
        assertEquals("n3", userService.get(user.getId()).getName());

        UserQueryParam byName = new UserQueryParam();
        byName.setName("n3");
        IPage<UserVo> found = userService.query(new Page<>(1, 10), byName);
        assertEquals(1, found.getTotal());
        assertEquals(user.getId(), found.getRecords().get(0).getId());

        userService.delete(user.getId());
        // After delete, get throws instead of returning null.
        assertThrows(UserNotFoundException.class, () -> userService.get(user.getId()));
    }

    @Test
    void queryByRoleFindsHoldersOfTheAskedRolesBesideTheParentFilter() {
        userService.add(User.builder().name("root").crt("crt-root").roleIds(Sets.newHashSet("101", "104")).build());
        userService.add(User.builder().name("other").crt("crt-other").roleIds(Sets.newHashSet("102", "105")).build());
        UserQueryParam param = new UserQueryParam();
        // A parent filter naming no existing role still lets holders of the asked roles through.
        param.setParentRoleIds(Sets.newHashSet("none"));
        param.setRoleIds(Sets.newHashSet("101", "104"));
        IPage<UserVo> page = userService.queryByRole(new Page<>(1, 10), param);
        assertEquals(1, page.getTotal());
        assertEquals("root", page.getRecords().get(0).getName());
        UserQueryParam byRole = new UserQueryParam();
        // Without a parent filter, only holders of 102 or 105 are returned.
        byRole.setRoleIds(Set.of("102", "105"));
        IPage<UserVo> holders = userService.queryByRole(new Page<>(1, 10), byRole);
        assertEquals(1, holders.getTotal());
        assertEquals("other", holders.getRecords().get(0).getName());
    }
}
