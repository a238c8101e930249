/*
 * Queries roles on top of the BaseMapper CRUD methods, adding a lookup through the role-menu
 * relation.
 */
package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.Role;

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
public interface RoleMapper extends BaseMapper<Role> {

    /**
     * The where on b.menu_id discards roles with no relation row. The right join therefore returns
     * only roles linked to the given menu.
     */
    @Select("select a.* from v2x_role_menu_relation b right join v2x_roles a  on b.role_id = a.id where b.menu_id=#{menuId}")
    List<Role> queryByMenuId(@Param(value = "menuId") String menuId);
}
