/*
 * Authenticates users by certificate signatures over a one-time challenge code, and issues JWTs
 * signed with a random salt per user. login checks that the challenge is still in loginCache and
 * verifies signature1 over it with crt1. It then loads the enabled user whose crt column equals
 * that certificate and compares the requested type with the user's first role; the two super types
 * repeat this for a second, different certificate. generateJwtToken stores a fresh salt in
 * saltCache under the application name plus username, getJwtTokenInfo reads it back onto the user,
 * and deleteLoginInfo removes it.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.config.JwtUtils;
import cn.com.ixvolio.v2xbase.dao.UserMapper;
import cn.com.ixvolio.v2xbase.entity.po.LoginForm;
import cn.com.ixvolio.v2xbase.entity.po.Role;
import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.exception.RoleNotFoundException;
import cn.com.ixvolio.v2xbase.exception.UserNotFoundException;
import cn.com.ixvolio.v2xbase.service.IRoleService;
import cn.com.ixvolio.v2xbase.service.IUserRoleService;
import cn.com.ixvolio.v2xbase.service.IUserShiroService;

import com.alicp.jetcache.Cache;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.CreateCache;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.springboot.cloud.common.core.util.CrtVerifyUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@Service
public class UserShiroServiceImpl extends ServiceImpl<UserMapper, User> implements IUserShiroService {

    private static final Logger log = LoggerFactory.getLogger(UserShiroServiceImpl.class);

    /**
     * Role codes compared with the int LoginForm type and Role.getRole(); SUPER_ADMIN and
     * SUPER_AUDIT select the two-certificate path in login.
     */
    private static final int SUPER_ADMIN = 1;
    private static final int ADMIN = 2;
    private static final int CLOUD = 3;
    private static final int SUPER_AUDIT = 4;
    private static final int AUDIT = 5;

    /**
     * The application name is kept in a static field and is null until Spring calls setSystem, so
     * a salt key built before then starts with the text "null".
     */
    private static String system;

    /**
     * Holds the JWT salt for each user, keyed by system plus username, with no expiry set here;
     * CacheType.BOTH keeps entries in both the local and the remote tier.
     */
    @CreateCache(name = "SALT::", cacheType = CacheType.BOTH)
    private Cache<String, String> saltCache;

    /**
     * Holds challenge codes waiting for a login; entries live 10 minutes, and login only tests
     * that a key is present, never what value it holds.
     */
    @CreateCache(name = "LOGIN::", cacheType = CacheType.BOTH, expire = 10, timeUnit = TimeUnit.MINUTES)
    private Cache<String, String> loginCache;

    @Autowired
    private IUserRoleService userRoleService;

    @Autowired
    private IRoleService roleService;

    /**
     * Each call overwrites the user's salt, so only the most recently returned token was signed
     * with the salt that getJwtTokenInfo reads back.
     */
    @Override
    public String generateJwtToken(String username) {
        String salt = JwtUtils.generateSalt();
        saltCache.put(getSystem() + username, salt);
        return JwtUtils.sign(username, salt, 3600L);
    }

    /**
     * The salt is null if no token was generated for this user or its salt was deleted; if no
     * enabled user matches, the lookup throws before the salt is set.
     */
    @Override
    public User getJwtTokenInfo(String username) {
        String salt = saltCache.get(getSystem() + username);
        User user = getByUniqueId(username);
        user.setSalt(salt);
        return user;
    }

    /**
     * Removes only the salt; the user row and any pending challenge codes are left as they are.
     */
    @Override
    public void deleteLoginInfo(String username) {
        saltCache.remove(getSystem() + username);
    }

    /**
     * Resolves the username taken from the token through getByUniqueId, so the same not-found rule
     * applies.
     */
    @Override
    public User getUserInfoFormToken(String token) {
        return getByUniqueId(JwtUtils.getUsername(token));
    }

    /**
     * The id is matched against the crt column and disabled users are excluded, so the username
     * here is the stored certificate value; role ids from userRoleService are attached before the
     * user is returned.
     */
    @Override
    public User getByUniqueId(String uniqueId) {

        User user = this.getOne(new QueryWrapper<User>().eq("crt", uniqueId).eq("enabled", true));
        if (Objects.isNull(user)) {
            log.error("user not found with uniqueId: {}", uniqueId);
            throw new UserNotFoundException("user not found with uniqueId:" + uniqueId);
        }
        user.setRoleIds(userRoleService.queryByUserId(user.getId()));
        return user;
    }

    @Override
    public User login(LoginForm loginForm) {

        // 校验Challenge Code是否存在
        String challengeCode = loginForm.getChallengeCode();
        // A missing entry means the challenge was never issued or its 10-minute life has ended.
        String value = loginCache.get(challengeCode);
        if (value == null) {
            log.error("登录已过期，请重新登录");
            throw new BusinessException("登录已过期，请重新登录");
        }

        int type = loginForm.getType();
        String crt1 = loginForm.getCrt1();
        String signature1 = loginForm.getSignature1();

        // 先校验签名
        try {
            // A false result throws a BusinessException that the catch below replaces with an
            // identical one, so a bad signature and an exception inside the verifier look the same
            // to the caller.
            boolean verify1 = CrtVerifyUtil.verifySignature(crt1, challengeCode, signature1);
            if (!verify1) {
                log.error("验证签名失败");
                throw new BusinessException("验证签名失败");
            }
        } catch (Exception e) {
            log.error("验证签名失败");
            throw new BusinessException("验证签名失败");
        }

        // The lookup trims crt1, but the verifier above received it untrimmed.
        User user1 = this.getOne(new QueryWrapper<User>().eq("crt", crt1.trim()).eq("enabled", true));
        if (Objects.isNull(user1)) {
            log.error("user not found with crt: {}", crt1);
            throw new UserNotFoundException("user not found with crt:" + crt1);
        }

        List<Role> roleList1 = roleService.query(user1.getId());
        /*只检查第一个角色*/
        if (roleList1.size() > 0) {
            Role role1 = roleList1.get(0);
            if (type != role1.getRole()) {
                log.error("role not found expect: {} ,found: {}", type, role1.getRole());
                throw new RoleNotFoundException("role not found expect: " + type + " ,found: " + role1.getRole());
            }

            //超级管理员或超级审计员需要两张证书才能登录
            if (type == SUPER_ADMIN || type == SUPER_AUDIT) {
                String crt2 = loginForm.getCrt2();

                //两张证书不能相同
                if (loginForm.getCrt1().equals(crt2)) {
                    log.error("两张证书不能一样");
                    throw new BusinessException("两张证书不能一样");
                }
                String signature2 = loginForm.getSignature2();

                try {
                    boolean verify2 = CrtVerifyUtil.verifySignature(crt2, challengeCode, signature2);
                    if (!verify2) {
                        log.error("验证签名失败");
                        throw new BusinessException("验证签名失败");
                    }
                } catch (Exception e) {
                    log.error("验证签名失败");
                    throw new BusinessException("验证签名失败");
                }
                User user2 = this.getOne(new QueryWrapper<User>().eq("crt", crt2).eq("enabled", true));
                if (Objects.isNull(user2)) {
                    log.error("user not found with crt: {}", crt2);
                    throw new UserNotFoundException("user not found with crt:" + crt2);
                }
                //两张证书不能属于同一用户
                if (user2.getId().equals(user1.getId())) {
                    log.error("两张证书不能一样");
                    throw new BusinessException("两张证书不能一样");
                }
                List<Role> roleList2 = roleService.query(user2.getId());
                if (roleList2.size() > 0) {
                    Role role2 = roleList2.get(0);
                    if (type != role2.getRole()) {
                        log.error("role not found expect: {} ,found: {}", type, role2.getRole());
                        throw new RoleNotFoundException("role not found expect: " + type + " ,found: " + role2.getRole());
                    }
                } else {
                    log.error("role not found expect: {} ,found: null", type);
                    throw new RoleNotFoundException("role not found expect " + type + " ,found: null");
                }
            }
        } else {
            log.error("role not found expect: {} ,found: null", type);
            throw new RoleNotFoundException("role not found expect " + type + " ,found: null");
        }

        // 删除Challenge Code
        loginCache.remove(challengeCode);
        // Even on the two-certificate path, the user of the first certificate is returned.
        return user1;
    }

    public static String getSystem() {
        return system;
    }

    /**
     * Spring injects the application name through this instance setter into the static field,
     * which is what lets getSystem stay static.
     */
    @Value("${spring.application.name}")
    public void setSystem(String system) {
        UserShiroServiceImpl.system = system;
    }
}
