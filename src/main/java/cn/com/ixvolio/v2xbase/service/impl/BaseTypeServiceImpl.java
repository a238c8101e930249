/*
 * Spring service for BaseType records that passes listing, lookup, creation and updates straight
 * to the MyBatis-Plus ServiceImpl base methods. Single and batch deletes first use the injected
 * relation mapper to count DataBaseTypeRelation rows whose type_id matches. If any exist, they
 * throw BusinessException instead of deleting.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.BaseTypeMapper;
import cn.com.ixvolio.v2xbase.dao.DataBaseTypeMapper;
import cn.com.ixvolio.v2xbase.entity.po.BaseType;
import cn.com.ixvolio.v2xbase.entity.po.DataBaseTypeRelation;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IBaseTypeService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseTypeServiceImpl extends ServiceImpl<BaseTypeMapper, BaseType> implements IBaseTypeService {
    /**
     * Relation-table mapper, used here only to check for bindings before a delete.
     */
    @Autowired
    private DataBaseTypeMapper dataBaseTypeMapper;

    @Override
    public List<BaseType> listBaseType(QueryWrapper<BaseType> queryWrapper) {
        return list(queryWrapper);
    }

    @Override
    public BaseType getBaseTypeById(String id) {
        return getById(id);
    }

    @Override
    public boolean createBaseType(BaseType baseType) {
        return save(baseType);
    }

    @Override
    public boolean modifyBaseType(BaseType baseType, UpdateWrapper<BaseType> updateWrapper) {
        return update(baseType, updateWrapper);
    }

    @Override
    public boolean removeBaseType(String id) {
        QueryWrapper<DataBaseTypeRelation> dataBaseTypeQueryWrapper = new QueryWrapper<>();
        dataBaseTypeQueryWrapper.eq("type_id", id);
        // Counts relation rows that point at this type; for example, a count of 2 means two
        // bindings, so the delete is refused.
        long count = dataBaseTypeMapper.selectCount(dataBaseTypeQueryWrapper);
        if (count > 0) {
            throw new BusinessException("该应用类型已绑定应用，无法删除");
        }
        // Reached only when no relation row references the id; the result comes from the base
        // class's delete.
        return removeById(id);
    }

    @Override
    public boolean batchRemoveBaseType(List<String> idList) {
        QueryWrapper<DataBaseTypeRelation> dataBaseTypeQueryWrapper = new QueryWrapper<>();
        dataBaseTypeQueryWrapper.in("type_id", idList);
        // One count covers the whole list, so if even one id is bound, none of the ids is removed.
        long count = dataBaseTypeMapper.selectCount(dataBaseTypeQueryWrapper);
        if (count > 0) {
            throw new BusinessException("已选类型中有已绑定数据类型，无法删除");
        }
        return removeByIds(idList);
    }
}
