package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.BaseType;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;

import java.util.List;

public interface IBaseTypeService{
    /**
     * 查询类型
     * @param wrapper
     * @return
     */
    List<BaseType> listBaseType(QueryWrapper<BaseType> wrapper);

    /**
     * 根据Id查询数据
     * @param id
     * @return
     */
    BaseType getBaseTypeById(String id);

    /**
     * 创建数据
     * @param baseType
     * @return
     */
    boolean createBaseType(BaseType baseType);

    /**
     * 修改数据
     * @param baseType
     * @param wrapper
     * @return
     */
    boolean modifyBaseType(BaseType baseType, UpdateWrapper<BaseType> wrapper);

    /**
     * 删除数据
     * @param id
     * @return
     */
    boolean removeBaseType(String id);

    /**
     * 批量删除
     * @param ids
     * @return
     */
    boolean batchRemoveBaseType(List<String> ids);

}
