/*
 * Resolves the resources a user reaches through group membership, on top of the CRUD methods for
 * group-resource links.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.GroupResource;
import cn.com.ixvolio.v2xbase.entity.po.Resource;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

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
public interface GroupResourceMapper extends BaseMapper<GroupResource> {
    /**
     * The query joins resource to group_resource_relation to user_group_relation. The where on
     * c.user_id drops unmatched rows. There is no distinct, so a resource granted through two of
     * the user's groups comes back twice.
     */
    @Select("SELECT a.* FROM v2x_resource a left join v2x_group_resource_relation b on a.id = b.resource_id left join v2x_user_group_relation c on b.group_id = c.group_id  where c.user_id = #{userId}")
    List<Resource> queryResourceByUserId(@Param("userId") String userId);
}
