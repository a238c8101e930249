/*
 * MyBatis-Plus mapper that reads users from v2x_users by way of their role and group links, on top
 * of the single-table CRUD that BaseMapper gives. The first three queries join the user-role
 * relation table, and two of them also join v2x_roles. They keep users whose role id, or whose
 * role's parent, is in the given sets, and use distinct so a user who matches through several
 * roles comes back once. A Page first argument is how MyBatis-Plus pagination applies its limits.
 * The two parent-role queries alias u.id as userId, so each row also runs
 * UserRoleMapper.selectRoleIdsByUserId to fill its roleIds.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.User;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Many;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

/**
 * Registered both as a MyBatis mapper and as a Spring repository bean so services can inject it.
 * Each set parameter must hold at least one id, because the foreach writes its items straight into
 * an in (...) list.
 */
@Repository
@Mapper
public interface UserMapper extends BaseMapper<User> {
    /**
     * @param roleIds 角色id集
     */
    @Select("<script>"
            +"select distinct"
            + " u.*"
            + " from v2x_users u LEFT JOIN v2x_user_role_relation r ON u.id = r.user_id"
            + " where r.role_id in"
            + " <foreach collection='roleIds' item='roleId' open='(' separator=',' close=')'>"
            + " #{roleId}"
            + " </foreach>"
            +"</script>"
    )
    List<User> selectUserListPage(Page<User> page, @Param("roleIds") Set<String> roleIds);

    /**
     * @param roleIds 角色id集
     */
    @Select("<script>"
            +"select distinct"
            + " u.*,u.id as userId"
            + " from v2x_users u LEFT JOIN v2x_user_role_relation r ON u.id = r.user_id"
            + " LEFT JOIN v2x_roles l ON r.role_id = l.id"
            + " where l.parent_id in"
            + " <foreach collection='roleIds' item='roleId' open='(' separator=',' close=')'>"
            + " #{roleId}"
            + " </foreach>"
            +"</script>"
    )
    @Results({
            // These mappings copy the flat certificate columns from u.* (serial, issuer, subject,
            // validity, key size and type, thumbnail, isCA) into the nested hostcstoreVo object of
            // each User. The last mapping passes the aliased userId column to a nested select, so
            // each returned user costs one extra query for its role ids.
            @Result(property = "hostcstoreVo.serial",column = "serial"),
            @Result(property = "hostcstoreVo.issuer",column = "issuer"),
            @Result(property = "hostcstoreVo.subject",column = "subject"),
            @Result(property = "hostcstoreVo.notBefore",column = "notBefore"),
            @Result(property = "hostcstoreVo.notAfter",column = "notAfter"),
            @Result(property = "hostcstoreVo.keysize",column = "keysize"),
            @Result(property = "hostcstoreVo.keytype",column = "keytype"),
            @Result(property = "hostcstoreVo.thumbnail",column = "thumbnail"),
            @Result(property = "hostcstoreVo.isCA",column = "isCA"),
            @Result(column = "userId",property = "roleIds",javaType = Set.class,many = @Many(select = "cn.com.ixvolio.v2xbase.dao.UserRoleMapper.selectRoleIdsByUserId"))
    })
    List<User> selectUserByParentIdListPage(Page<User> page, @Param("roleIds") Set<String> roleIds);


    /**
     * @param parentRoleIds 父角色集
     * @param roleIds 角色集
     */
    @Select("<script>"
            +"select distinct"
            + " u.*,u.id as userId"
            + " from v2x_users u LEFT JOIN v2x_user_role_relation r ON u.id = r.user_id"
            + " LEFT JOIN v2x_roles l ON r.role_id = l.id"
            + " where l.parent_id in <foreach collection='parentRoleIds' item='parentRoleId' open='(' separator=',' close=')'>"
            + " #{parentRoleId}"
            + " </foreach>"
            + " or r.role_id in <foreach collection='roleIds' item='roleId' open='(' separator=',' close=')'>"
            + " #{roleId}"
            + " </foreach>"
            +"</script>"
    )
    @Results({
            // The mapping is the same as in the query above. The where clause joins its two tests
            // with or, so a user qualifies if any of their roles has a parent in parentRoleIds or
            // is itself listed in roleIds.
            @Result(property = "hostcstoreVo.serial",column = "serial"),
            @Result(property = "hostcstoreVo.issuer",column = "issuer"),
            @Result(property = "hostcstoreVo.subject",column = "subject"),
            @Result(property = "hostcstoreVo.notBefore",column = "notBefore"),
            @Result(property = "hostcstoreVo.notAfter",column = "notAfter"),
            @Result(property = "hostcstoreVo.keysize",column = "keysize"),
            @Result(property = "hostcstoreVo.keytype",column = "keytype"),
            @Result(property = "hostcstoreVo.thumbnail",column = "thumbnail"),
            @Result(property = "hostcstoreVo.isCA",column = "isCA"),
            @Result(column = "userId",property = "roleIds",javaType = Set.class,many = @Many(select = "cn.com.ixvolio.v2xbase.dao.UserRoleMapper.selectRoleIdsByUserId"))
    })
    List<User> selectUserByParentIdAndRoleIdListPage(Page<User> page, @Param("parentRoleIds") Set<String> parentRoleIds, @Param("roleIds") Set<String> roleIds);

    /**
     * ${ew.customSqlSegment} is pasted in as text rather than bound, and it adds the where and
     * order part that the wrapper builds after the group join. Constants.WRAPPER names the
     * parameter "ew" so that placeholder resolves. There is no distinct here, so a user in several
     * groups can appear more than once.
     */
    @Select("SELECT u.* FROM v2x_users u LEFT JOIN v2x_user_group_relation g on u.id = g.user_id ${ew.customSqlSegment}")
    IPage<User> queryUserVo(IPage<User> page, @Param(Constants.WRAPPER) Wrapper wrapper);
}
