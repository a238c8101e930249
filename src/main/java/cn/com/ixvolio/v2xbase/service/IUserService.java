/*
 * Declares user account operations over the MyBatis-Plus IService for User. They cover
 * initialisation with its status check returning Result, and login with or without a token. They
 * also cover logout by id, paged UserVo queries, lookups, add, update, delete and two
 * random-string generators.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.UserQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.InitForm;
import cn.com.ixvolio.v2xbase.entity.po.LoginForm;
import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.entity.vo.UserVo;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.springboot.cloud.common.core.entity.vo.Result;

public interface IUserService extends IService<User> {
    UserVo get(String id);

    User getByUniqueId(String uniqueId);

    Result init(InitForm initForm);

    User loginWithToken(LoginForm loginForm);

    boolean logout(String id);

    User login(LoginForm loginForm);

    boolean add(User user);

    IPage<UserVo> query(Page<User> page, UserQueryParam param);

    IPage<UserVo> queryByRole(Page<User> page, UserQueryParam param);

    boolean update(User user);

    boolean delete(String id);

    String generaterRandom();

    String generaterRandomInit();

    Result isinit();
}
