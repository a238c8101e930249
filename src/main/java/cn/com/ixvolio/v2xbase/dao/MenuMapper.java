package cn.com.ixvolio.v2xbase.dao;

import cn.com.ixvolio.v2xbase.entity.po.Menu;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.One;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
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
public interface MenuMapper extends BaseMapper<Menu> {

    /**
     * 查询全部菜单
     */
    @Select("select *,id as menuId from v2x_menus")
    @Results(id = "menuMap",value ={
            @Result(column = "menuId",property = "roleIds",javaType = Set.class,
                    one = @One(select = "cn.com.ixvolio.v2xbase.dao.RoleMenuMapper.queryRoleIdsByMenuId"))
    })
    List<Menu> queryAll();

}
