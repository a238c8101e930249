package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.RoleMenu;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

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
public interface RoleMenuMapper extends BaseMapper<RoleMenu> {

    /**
     * 根据菜单id查询角色id
     */
    @Select("select role_id from v2x_role_menu_relation where menu_id=#{menuId}")
    Set<String> queryRoleIdsByMenuId(@Param(value = "menuId") String menuId);
}
