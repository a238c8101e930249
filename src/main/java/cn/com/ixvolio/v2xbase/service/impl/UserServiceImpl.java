/*
 * Manages user accounts and certificate-based sign-in over a MyBatis-Plus user table, linking each
 * user to roles, groups, resources and menus through the injected services. First-time setup and
 * sign-in both use a challenge flow. generaterRandomInit or generaterRandom stores a random code
 * in a ten-minute cache, and the client signs that code with its certificates. init and login then
 * confirm the code is still cached and verify every signature before reading or creating users,
 * while loginWithToken passes the same form fields to Shiro. Single-user reads are cached under
 * the user:: name, and delete and update evict that entry.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.config.PhonePasswordRoleToken;
import cn.com.ixvolio.v2xbase.dao.UserMapper;
import cn.com.ixvolio.v2xbase.entity.param.UserQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.InitForm;
import cn.com.ixvolio.v2xbase.entity.po.LoginForm;
import cn.com.ixvolio.v2xbase.entity.po.Role;
import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.entity.po.UserRole;
import cn.com.ixvolio.v2xbase.entity.vo.UserVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.exception.RoleNotFoundException;
import cn.com.ixvolio.v2xbase.exception.UserNotFoundException;
import cn.com.ixvolio.v2xbase.service.IGroupResourceService;
import cn.com.ixvolio.v2xbase.service.IMenuService;
import cn.com.ixvolio.v2xbase.service.IRoleService;
import cn.com.ixvolio.v2xbase.service.IUserGroupService;
import cn.com.ixvolio.v2xbase.service.IUserRoleService;
import cn.com.ixvolio.v2xbase.service.IUserService;
import cn.com.ixvolio.v2xbase.service.IUserShiroService;

import com.alicp.jetcache.Cache;
import com.alicp.jetcache.anno.CacheInvalidate;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.Cached;
import com.alicp.jetcache.anno.CreateCache;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.springboot.cloud.common.core.entity.vo.Result;
import com.springboot.cloud.common.core.util.CrtVerifyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements IUserService {

    /**
     * Numeric account types sent by the client. init and login compare the form's type against
     * SUPER_ADMIN and SUPER_AUDIT. isinit returns SUPER_ADMIN, ADMIN and CLOUD as status codes.
     */
    private static final int SUPER_ADMIN = 1;
    private static final int ADMIN = 2;
    private static final int CLOUD = 3;
    private static final int SUPER_AUDIT = 4;
    private static final int AUDIT = 5;

    @Autowired
    private IUserRoleService userRoleService;
    @Autowired
    private IUserGroupService userGroupService;
    @Autowired
    IMenuService menuService;
    @Autowired
    private IGroupResourceService groupResourceService;
    @Autowired
    private IRoleService roleService;
    @Autowired
    IUserShiroService userShiroService;

    /**
     * Holds challenge codes issued by generaterRandom, with the key equal to the value. A code
     * counts as valid only while get returns non-null, which lasts until the ten-minute expiry or
     * until login removes it. With CacheType.BOTH the code lives in both the local and the remote
     * cache.
     */
    @CreateCache(name = "LOGIN::", cacheType = CacheType.BOTH, expire = 10, timeUnit = TimeUnit.MINUTES)
    private Cache<String, String> loginCache;
    /**
     * Same scheme as loginCache, but for codes issued by generaterRandomInit and consumed by init.
     */
    @CreateCache(name = "INIT::", cacheType = CacheType.BOTH, expire = 10, timeUnit = TimeUnit.MINUTES)
    private Cache<String, String> initCache;

    /**
     * Saves the user, then its role links, and links groups only when role id 103 is present and
     * the group list is non-empty. Runs in one transaction, so the user row and its links are
     * written together.
     */
    @Override
    @Transactional
    public boolean add(User user) {

        // The certificate string acts as a unique key. MyBatis-Plus getOne by default throws if
        // more than one row matches.
        User dbuser = getOne(new QueryWrapper<User>().eq("crt", user.getCrt()));

        if (dbuser != null) {
            throw new BusinessException("当前证书已经被绑定其他角色");
        }

        boolean inserts = save(user);
        // user.getId() is read after save, so the role and group links use the id assigned during
        // insert.
        userRoleService.saveBatch(user.getId(), user.getRoleIds());
        if(user.getRoleIds().contains("103") && user.getGroupIds().size()>0){
            userGroupService.saveBatch(user.getId(), user.getGroupIds());
        }
        return inserts;
    }

    /**
     * Removes the user row and its group and role links. It returns only the outcome of the
     * role-link removal. The cache eviction keeps get from serving the deleted user.
     */
    @Override
    @Transactional
    @CacheInvalidate(name = "user::", key = "#id")
    public boolean delete(String id) {
        removeById(id);
        userGroupService.removeByUserId(id);
        return userRoleService.removeByUserId(id);
    }

    @Override
    @Transactional
    @CacheInvalidate(name = "user::", key = "#user.id")
    public boolean update(User user) {
        // Group links are rewritten on every update, whatever roles the user holds, unlike add,
        // which writes them only for role 103.
        boolean isSuccess = this.updateById(user);
        userGroupService.saveBatch(user.getId(), user.getGroupIds());
        return isSuccess;
    }

    /**
     * Cached per id. The first call builds the UserVo from the user row plus role ids, groups and
     * resources, without group ids or menus. Later calls return the cached object until delete or
     * update evicts it.
     */
    @Override
    @Cached(name = "user::", key = "#id", cacheType = CacheType.BOTH)
    public UserVo get(String id) {
        User user = getById(id);

        if (Objects.isNull(user)) {
            throw new UserNotFoundException("user not found with id:" + id);
        }

        user.setRoleIds(userRoleService.queryByUserId(id));
        user.setGroups(userGroupService.queryGroupByUserId(id));
        user.setResources(groupResourceService.queryResourceByUserId(id));

        return new UserVo(user);
    }

    /**
     * Looks a user up by certificate and fills in the full profile, including menus derived from
     * the role ids. It is not cached, so every call queries all the services.
     */
    @Override
    public User getByUniqueId(String uniqueId) {
        User user = getOne(new QueryWrapper<User>().eq("crt", uniqueId));

        if (Objects.isNull(user)) {
            throw new UserNotFoundException("user not found with uniqueId:" + uniqueId);
        }

        user.setRoleIds(userRoleService.queryByUserId(user.getId()));
        user.setGroupIds(userGroupService.queryByUserId(user.getId()));
        user.setGroups(userGroupService.queryGroupByUserId(user.getId()));
        user.setResources(groupResourceService.queryResourceByUserId(user.getId()));
        log.debug("query menu roles with menuIds:{}", user.getRoleIds());
        // Menus depend on the role ids set just above, so this line must stay after setRoleIds.
        user.setMenus(menuService.queryByRoleIds(user.getRoleIds()));

        return user;
    }

    /**
     * Creates the three founding accounts for one privileged type. It needs a live init challenge,
     * three distinct certificates each with a valid signature over that challenge, no existing
     * holder of the type's role, and no existing user for any of the three certificates.
     */
    @Override
    @Transactional
    public Result init(InitForm initForm) {

        String challengeCode = initForm.getChallengeCode();
        // A missing value means the code was never issued by generaterRandomInit, has expired, or
        // was already used by a completed init.
        String value = initCache.get(challengeCode);
        if (value==null) {
            throw new BusinessException("页面已过期，请刷新页面");
        }

        String crt1 = initForm.getCrt1();
        String signature1 = initForm.getSignature1();
        String crt2 = initForm.getCrt2();
        String signature2 = initForm.getSignature2();
        String crt3 = initForm.getCrt3();
        String signature3 = initForm.getSignature3();

        // Compares the certificate strings pairwise, so all three must differ before any signature
        // is checked.
        if(crt1.equals(crt2) || crt1.equals(crt3) || crt2.equals(crt3))
            throw new BusinessException("有重复证书，请重新选择");
        // The BusinessException thrown inside the try is caught by the catch below, so a false
        // result and an exception from the verifier both end in the same signature-failure error.
        try {
            boolean verify1 = CrtVerifyUtil.verifySignature(crt1, challengeCode, signature1);
            boolean verify2 = CrtVerifyUtil.verifySignature(crt2, challengeCode, signature2);
            boolean verify3 = CrtVerifyUtil.verifySignature(crt3, challengeCode, signature3);

            if (!verify1 || !verify2 || !verify3) {
                throw new BusinessException("验证签名失败");
            }
        }catch (Exception e) {
            throw new BusinessException("验证签名失败");
        }

        int type = initForm.getType();
        Set<String> roleIds = Sets.newHashSet();
        List<UserRole> userRoles = new ArrayList<>();
        // Type SUPER_ADMIN maps to role id 101 and SUPER_AUDIT to 104, and any existing user with
        // that role blocks a second initialisation. For any other type the set stays empty, the
        // check is skipped, and the users are created with an empty role set.
        if (type==SUPER_ADMIN){
            roleIds.add("101");
            userRoles = userRoleService.queryByRoleIds(roleIds);
        }else if (type==SUPER_AUDIT){
            roleIds.add("104");
            userRoles = userRoleService.queryByRoleIds(roleIds);
        }
        if (userRoles.size()>0){
            throw new BusinessException("该角色已初始化过证书");
        }

        User user1 = getOne(new QueryWrapper<User>().eq("crt", crt1));
        User user2 = getOne(new QueryWrapper<User>().eq("crt", crt2));
        User user3 = getOne(new QueryWrapper<User>().eq("crt", crt3));

        // Proceeds only if none of the three certificates already belongs to a user. One match is
        // enough to reject the whole request.
        if(Objects.isNull(user1) && Objects.isNull(user2) && Objects.isNull(user3)){

            try {
                User u1 = new User();
                // Any type other than SUPER_ADMIN takes the second name. The suffixes _1, _2 and
                // _3 follow the certificate order.
                String name = type==SUPER_ADMIN ? "超级管理员" : "超级审计员";
                u1.setName(name+"_1");
                u1.setCrt(crt1);
                u1.setRoleIds(roleIds);
                // add is called on this instance inside init's transaction. Because the role set
                // never contains 103, add skips the group branch.
                add(u1);

                User u2 = new User();
                u2.setName(name+"_2");
                u2.setCrt(crt2);
                u2.setRoleIds(roleIds);
                add(u2);

                User u3 = new User();
                u3.setName(name+"_3");
                u3.setCrt(crt3);
                u3.setRoleIds(roleIds);
                add(u3);

                // The challenge is removed only after all three users are added, so a failed
                // attempt can be retried with the same code until it expires.
                initCache.remove(challengeCode);
            }catch (Exception e){
                throw new BusinessException("初始化证书失败, error:" + e.getMessage());
            }
        } else {
            throw new BusinessException("证书已存在,请重新选择");
        }

        return Result.success("初始化完成");
    }

    /**
     * Verifies the first certificate's signature over a live login challenge and requires an
     * enabled user whose first role equals the requested type. For SUPER_ADMIN and SUPER_AUDIT a
     * second certificate must pass the same checks, so these accounts need two holders to sign in.
     */
    @Override
    public User login(LoginForm loginForm) {
        String challengeCode = loginForm.getChallengeCode();
        String value = loginCache.get(challengeCode);
        if (value == null) {
            throw new BusinessException("登录已过期，请重新登录");
        }

        int type = loginForm.getType();
        String crt1 = loginForm.getCrt1();
        String signature1 = loginForm.getSignature1();

        try {
            boolean verify1 = CrtVerifyUtil.verifySignature(crt1, challengeCode, signature1);

            if (!verify1) {
                throw new BusinessException("验证签名失败");
            }
        }catch (Exception e) {
            throw new BusinessException("验证签名失败");
        }

        // Disabled users are filtered out here, so their certificates give a not-found error even
        // when the signature is valid.
        User user1 = getOne(new QueryWrapper<User>().eq("crt", crt1).eq("enabled",true));

        if(Objects.isNull(user1)) {
            throw new UserNotFoundException("user not found with crt:" + crt1);
        } else {
            List<Role> roleList1 = roleService.query(user1.getId());

            // Only the first role returned by roleService.query is compared. Any other roles the
            // user holds are ignored for this check.
            if (roleList1.size()>0) {
                Role role1 = roleList1.get(0);
                if (type==role1.getRole()){
                    if(type==SUPER_ADMIN || type==SUPER_AUDIT){
                        String crt2 = loginForm.getCrt2();
                        String signature2 = loginForm.getSignature2();

                        try {
                            boolean verify2 = CrtVerifyUtil.verifySignature(crt2, challengeCode, signature2);

                            if (!verify2) {
                                throw new BusinessException("验证签名失败");
                            }
                        }catch (Exception e) {
                            throw new BusinessException("验证签名失败");
                        }

                        // The second user is looked up the same way as the first: enabled, matched
                        // by certificate, and with the same role type required.
                        User user2 = getOne(new QueryWrapper<User>().eq("crt", crt2).eq("enabled",true));

                        if(Objects.isNull(user2)) {
                            throw new UserNotFoundException("user not found with crt:" + crt2);
                        } else if (user2.getId().equals(user1.getId())) {
                            // Both certificates must belong to two different holders.
                            throw new BusinessException("两张证书不能一样");
                        } else {
                            List<Role> roleList2 = roleService.query(user2.getId());

                            if (roleList2.size()>0) {
                                Role role2 = roleList2.get(0);
                                if (type!=role2.getRole())
                                    throw new RoleNotFoundException("role not found expect: "+type+" ,found: "+role2.getRole());
                            } else
                                throw new RoleNotFoundException("role not found expect "+type+" ,found: null");
                        }
                    }
                } else
                    throw new RoleNotFoundException("role not found expect: "+type+" ,found: "+role1.getRole());
            } else
                throw new RoleNotFoundException("role not found expect "+type+" ,found: null");

            // Profile enrichment runs only after every check passes. Menus must follow setRoleIds
            // because they are derived from it.
            user1.setRoleIds(userRoleService.queryByUserId(user1.getId()));
            user1.setGroupIds(userGroupService.queryByUserId(user1.getId()));
            user1.setGroups(userGroupService.queryGroupByUserId(user1.getId()));
            user1.setResources(groupResourceService.queryResourceByUserId(user1.getId()));
            log.debug("query menu roles with menuIds:{}", user1.getRoleIds());
            user1.setMenus(menuService.queryByRoleIds(user1.getRoleIds()));

            // Removing the code after success stops the same signed challenge from being reused.
            // Failed attempts leave it in place until it expires.
            loginCache.remove(challengeCode);
            return user1;
        }
    }

    /**
     * Delegates the challenge and signature checks to Shiro. subject.login throws on failure, and
     * the principal is cast to User, so the configured realm must return a User. A JWT is then
     * issued from the certificate and the profile is filled in as in login.
     */
    @Override
    public User loginWithToken(LoginForm loginForm) {

        //1. 获取Subject实例对象
        Subject subject = SecurityUtils.getSubject();
        //2. 将证书、挑战码和签名封装到PhonePasswordRoleToken
        PhonePasswordRoleToken token = new PhonePasswordRoleToken(loginForm.getCrt1(), loginForm.getChallengeCode(), loginForm.getType(), loginForm.getCrt2(), loginForm.getSignature1(), loginForm.getSignature2());
        //3. 执行登录方法
        subject.login(token);
        //如果没有抛异常，说明登录成功，
        User user = (User)subject.getPrincipal();
        String newToken = userShiroService.generateJwtToken(user.getCrt());
        user.setToken(newToken);

        user.setRoleIds(userRoleService.queryByUserId(user.getId()));
        user.setGroupIds(userGroupService.queryByUserId(user.getId()));
        user.setGroups(userGroupService.queryGroupByUserId(user.getId()));
        user.setResources(groupResourceService.queryResourceByUserId(user.getId()));
        log.debug("query menu roles with menuIds:{}", user.getRoleIds());
        user.setMenus(menuService.queryByRoleIds(user.getRoleIds()));
        return user;
    }

    @Override
    public boolean logout(String id) {
        User user = getById(id);
        if (user==null){
            throw new BusinessException("退出异常，用户不存在");
        }
        // Login state is keyed by certificate, matching generateJwtToken in loginWithToken, so the
        // user row must exist to find it.
        userShiroService.deleteLoginInfo(user.getCrt());
        return true;
    }

    /**
     * Chooses a paged mapper query from the filter. A parent-role filter uses the parent-based
     * queries, and without one the query filters by role ids.
     */
    @Override
    public IPage<UserVo> queryByRole(Page<User> page, UserQueryParam userQueryParam) {
        List<User> users;
        if(!CollectionUtils.isEmpty(userQueryParam.getParentRoleIds())){
            // Only the first role id in the set's iteration order is tested for 101 or 104.
            if(!CollectionUtils.isEmpty(userQueryParam.getRoleIds()) && (userQueryParam.getRoleIds().toArray()[0].equals("101") || userQueryParam.getRoleIds().toArray()[0].equals("104"))) {
                users = baseMapper.selectUserByParentIdAndRoleIdListPage(page, userQueryParam.getParentRoleIds(), userQueryParam.getRoleIds());
            } else {
                users = baseMapper.selectUserByParentIdListPage(page, userQueryParam.getParentRoleIds());
            }
        }else{
            users = baseMapper.selectUserListPage(page, userQueryParam.getRoleIds());
        }

        // The mapper call filled page's total as part of pagination, and that total, current page
        // and size are copied onto a new page that holds the returned rows.
        IPage<User> userIPage = new Page<>();
        userIPage.setRecords(users);
        userIPage.setTotal(page.getTotal());
        userIPage.setCurrent(page.getCurrent());
        userIPage.setSize(page.getSize());
        // convert maps each User record to a UserVo and keeps the paging figures.
        return userIPage.convert(UserVo::new);
    }

    /**
     * Each condition is added only when its value is non-blank or non-empty, so an empty param
     * filters only by whatever build() sets. The u. and g. prefixes must match the aliases in
     * queryUserVo's SQL.
     */
    @Override
    public IPage<UserVo> query(Page page, UserQueryParam userQueryParam) {
        QueryWrapper<User> queryWrapper = userQueryParam.build();
        queryWrapper.eq(StringUtils.isNotBlank(userQueryParam.getName()), "u.name",userQueryParam.getName());
        queryWrapper.eq(StringUtils.isNotBlank(userQueryParam.getContact()), "u.contact", userQueryParam.getContact());
        queryWrapper.eq(StringUtils.isNotBlank(userQueryParam.getCitiid()), "u.citiid", userQueryParam.getCitiid());
        queryWrapper.in(CollectionUtils.isNotEmpty(userQueryParam.getGroupIds()), "g.group_id", userQueryParam.getGroupIds());
        IPage<User> users = baseMapper.queryUserVo(page, queryWrapper);
        return users.convert(UserVo::new);
    }

    @Override
    public String generaterRandom() {
        // A random UUID with its four hyphens removed, giving 32 hex characters. It is stored as
        // both key and value so that login can check it exists.
        String challengeCode = UUID.randomUUID().toString().replaceAll("-", "");
        loginCache.put(challengeCode,challengeCode);

        return challengeCode;
    }

    @Override
    public String generaterRandomInit() {
        // Same as generaterRandom, but stored in initCache so that only init accepts the code.
        String challengeCode = UUID.randomUUID().toString().replaceAll("-", "");
        initCache.put(challengeCode,challengeCode);

        return challengeCode;
    }

    /**
     * Reports which privileged roles still lack holders.
     */
    @Override
    public Result isinit() {
        List<UserRole> superAdminRoles = Lists.newArrayList();
        List<UserRole> spuerAuditAdminRoles = Lists.newArrayList();
        Set<String> superAdminRoleIds = Sets.newHashSet();
        superAdminRoleIds.add("101");
        Set<String> spuerAuditAdminRoleIds = Sets.newHashSet();
        spuerAuditAdminRoleIds.add("104");
        superAdminRoles = userRoleService.queryByRoleIds(superAdminRoleIds);
        spuerAuditAdminRoles = userRoleService.queryByRoleIds(spuerAuditAdminRoleIds);
        // With neither 101 nor 104 assigned it returns 3, with only 101 missing it returns 1, with
        // only 104 missing it returns 2, and with both assigned it returns 0.
        if(superAdminRoles.size()<=0 && spuerAuditAdminRoles.size()<=0) {
            return Result.success(CLOUD);
        } else if (superAdminRoles.size()<=0){
            return Result.success(SUPER_ADMIN);
        } else if (spuerAuditAdminRoles.size()<=0){
            return Result.success(ADMIN);
        }
        return Result.success(0);
    }
}
