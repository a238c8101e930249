/*
 * Manages data-type certificate templates and, for templates of type 2, keeps a link row in a
 * separate relation table that points to their base type. Reads go to custom mapper queries.
 * Create, modify and remove each write the template table through the inherited service methods
 * and the relation table through dataBaseTypeMapper, inside one transaction that rolls back on any
 * thrown exception. Relation rows are matched by data_id, which holds the template id.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.DataBaseTypeMapper;
import cn.com.ixvolio.v2xbase.dao.DataTypeTemplateMapper;
import cn.com.ixvolio.v2xbase.entity.po.DataBaseTypeRelation;
import cn.com.ixvolio.v2xbase.entity.po.DataTypeTemplate;
import cn.com.ixvolio.v2xbase.entity.vo.DataTypeTemplateVo;
import cn.com.ixvolio.v2xbase.service.IDataTypeTemplateService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据类型证书模板Service实现类
 *
 */
@Service
public class DataTypeTemplateServiceImpl extends ServiceImpl<DataTypeTemplateMapper, DataTypeTemplate> implements IDataTypeTemplateService {

    /**
     * Writes and deletes the template-to-base-type link rows; templates of type 1 never get one.
     */
    @Autowired
    private DataBaseTypeMapper dataBaseTypeMapper;

    /**
     * 分页获取数据证书模板
     *
     * @param page 分页条件
     * @param queryWrapper 查询条件
     * @return
     */
    @Override
    public IPage<DataTypeTemplateVo> pageDataTypeTemplate(IPage<DataTypeTemplate> page, QueryWrapper<DataTypeTemplate> queryWrapper) {
        // Delegates to a custom mapper query that returns DataTypeTemplateVo rows instead of plain
        // entities.
        return baseMapper.pageDataTypeTemplate(page, queryWrapper);
    }

    /**
     * 根据ID获取数据证书模板
     *
     * @param id 数据证书模板ID
     * @return
     */
    @Override
    public DataTypeTemplateVo getDataTypeTemplateById(String id) {
        return baseMapper.getDataTypeTemplateById(id);
    }

    /**
     * 创建数据证书模板
     *
     * @param template 数据证书模板
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean createDataTypeTemplate(DataTypeTemplate template) {

        // 类型2需同时记录与基类型的关联
        if (template.getType() == 1) {
            // Type 1 stores only the template row.
            return save(template);
        } else if (template.getType() == 2) {
            // For type 2 the template is saved first, so its id is available for the link row
            // built below.
            boolean f = save(template);
            int count = dataBaseTypeMapper.insert(DataBaseTypeRelation.builder()
                    .dataId(template.getId())
                    .typeId(template.getBaseTypeId())
                    .build());
            // True only when both writes succeed; a false result alone does not roll back the
            // transaction, only a thrown exception does.
            return f && count > 0;
        }

        // Any other type writes nothing and reports false.
        return false;
    }

    /**
     * 修改数据证书模板
     *
     * @param template 数据证书模板
     * @param updateWrapper 修改条件
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean modifyDataTypeTemplate(DataTypeTemplate template, UpdateWrapper<DataTypeTemplate> updateWrapper) {
        // Every existing link for this template is removed before the type is checked. Changing a
        // template from type 2 to type 1 therefore leaves it with no link, and a type 2 edit ends
        // with exactly one link to the current base type.
        QueryWrapper<DataBaseTypeRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("data_id", template.getId());
        dataBaseTypeMapper.delete(queryWrapper);

        // 类型2需同时记录与基类型的关联
        if (template.getType() == 1) {
            return update(template, updateWrapper);
        } else if (template.getType() == 2) {
            boolean f = update(template, updateWrapper);
            int count = dataBaseTypeMapper.insert(DataBaseTypeRelation.builder()
                    .dataId(template.getId())
                    .typeId(template.getBaseTypeId())
                    .build());
            // Example: a type 2 template with base type B ends with one row (data_id = template
            // id, type_id = B), and the method returns true if both the update and the insert
            // succeeded.
            return f && count > 0;
        }

        // For other types the link deletion above still stands and false is returned.
        return false;
    }

    /**
     * 删除数据证书模板
     *
     * @param id 数据证书模板ID
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeDataTypeTemplate(String id) {
        // The result reflects only the template row; the count of removed link rows is not
        // checked, so a template with no link still returns true once its row is gone.
        boolean f = removeById(id);

        QueryWrapper<DataBaseTypeRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("data_id", id);
        dataBaseTypeMapper.delete(queryWrapper);
        return f;
    }

    /**
     * 批量删除数据证书模板
     *
     * @param idList 数据证书模板ID
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean batchRemoveDataTypeTemplate(List<String> idList) {
        // Works like single removal, using an IN condition on data_id over the whole id list.
        boolean f = removeByIds(idList);

        QueryWrapper<DataBaseTypeRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("data_id", idList);
        dataBaseTypeMapper.delete(queryWrapper);
        return f;
    }
}
