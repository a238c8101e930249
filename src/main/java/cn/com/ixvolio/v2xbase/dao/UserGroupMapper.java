/*
 * Persists user-group links and lists the groups linked to one user.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.Group;
import cn.com.ixvolio.v2xbase.entity.po.UserGroup;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
@Mapper
public interface UserGroupMapper extends BaseMapper<UserGroup> {
    /**
     * The where on b.user_id keeps only linked groups. Unlike GroupMapper.selectGroupByUserId, it
     * does not filter out deleted groups, and it returns a list.
     */
    @Select("SELECT a.* FROM v2x_groups a left join v2x_user_group_relation b on a.id = b.group_id  where b.user_id = #{userId}")
    List<Group> queryGroupByUserId(@Param("userId") String userId);
}
