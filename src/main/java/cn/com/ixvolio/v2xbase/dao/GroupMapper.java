/*
 * Finds groups that are not soft-deleted (deleted = 'N') through their relation tables. It can
 * page them by a set of role ids or fetch the group linked to one user.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.Group;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

/**
* <p>
*  mapper 接口
* </p>
*
*/
@Repository
@Mapper
public interface GroupMapper extends BaseMapper<Group> {

    /**
     * foreach expands roleIds into an IN list, so {r1, r2} gives in (?,?). distinct keeps a group
     * linked to both roles from appearing twice. An empty set would render in (), so roleIds needs
     * at least one id.
     */
    @Select({
            "<script>",
            "select distinct",
                "u.*",
                "from v2x_groups u LEFT JOIN v2x_group_role_relation r ON u.id = r.group_id",
                "where r.role_id in",
                    "<foreach collection='roleIds' item='roleId' open='(' separator=',' close=')'>",
                        "#{roleId}",
                    "</foreach>",
                    "and u.deleted = 'N'",
            "</script>",
    })
    List<Group> selectGroupListPage(Page<Group> page, @Param("roleIds") Set<String> roleIds);

    /**
     * The where on r.user_id keeps only groups linked to that user, and deleted = 'N' drops
     * soft-deleted ones. The return type is a single Group.
     */
    @Select({
            "select",
                "u.*",
                "from v2x_groups u LEFT JOIN v2x_user_group_relation r ON u.id = r.group_id",
                "where r.user_id =#{userId}",
                "and u.deleted = 'N'"
    })
    Group selectGroupByUserId(@Param("userId") String userId);
}
