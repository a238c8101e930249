/*
 * Mapper for the user-role link table. Besides the BaseMapper CRUD, it returns the set of role ids
 * that one user holds, and UserMapper uses this as the nested select that fills User.roleIds.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.UserRole;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
@Mapper
public interface UserRoleMapper extends BaseMapper<UserRole> {
    @Select("select role_id from v2x_user_role_relation where user_id = #{userId}")
    Set<String> selectRoleIdsByUserId(String userId);
}
