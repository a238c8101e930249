/*
 * Manages app type records with plain inherited CRUD calls. A type cannot be deleted while any app
 * type relation row has it as type_id. Only modify clears the "ra" cache.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.AppTypeRelationMapper;
import cn.com.ixvolio.v2xbase.dao.AppTypeTemplateMapper;
import cn.com.ixvolio.v2xbase.entity.po.AppTypeRelation;
import cn.com.ixvolio.v2xbase.entity.po.AppTypeTemplate;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IAppTypeTemplateService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;

@Service
public class AppTypeTemplateServiceImpl extends ServiceImpl<AppTypeTemplateMapper, AppTypeTemplate> implements IAppTypeTemplateService {

    /**
     * The type relation rows are read only by the delete checks, through this mapper.
     */
    @Autowired
    private AppTypeRelationMapper appTypeRelationMapper;

    @Override
    public List<AppTypeTemplate> listAppTypeTemplate() {
        // Returns every row unfiltered and unpaged.
        return this.list();
    }

    @Override
    public IPage<AppTypeTemplate> pageAppTypeTemplate(IPage<AppTypeTemplate> page, QueryWrapper<AppTypeTemplate> queryWrapper) {
        // Uses the inherited generic paging over the type table alone. The wrapper supplies all
        // filtering and sorting.
        return this.page(page, queryWrapper);
    }

    @Override
    public AppTypeTemplate getAppTypeTemplateById(String id) {
        return this.getById(id);
    }

    @Override
    public boolean createAppTypeTemplate(AppTypeTemplate template) {
        // No duplicate or relation check is done, and the cache is not cleared on create.
        return this.save(template);
    }

    @Override
    @CacheEvict(value = "ra", allEntries = true)
    public boolean modifyAppTypeTemplate(AppTypeTemplate template, UpdateWrapper<AppTypeTemplate> updateWrapper) {
        // The wrapper decides which rows are updated. After success, every entry in the "ra" cache
        // is evicted.
        return this.update(template, updateWrapper);
    }

    @Override
    public boolean removeAppTypeTemplate(String id) throws BusinessException {
        // 判断应用类型是否已绑定应用
        QueryWrapper<AppTypeRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("type_id", id);
        // The count is taken directly on the relation table by type_id. Any count above zero
        // blocks the delete before removeById runs.
        long count = this.appTypeRelationMapper.selectCount(queryWrapper);
        if (count > 0) {
            // 应用类型已绑定应用，无法删除
            throw new BusinessException("该应用类型已绑定应用，无法删除");
        }
        return this.removeById(id);
    }

    @Override
    public boolean batchRemoveAppTypeTemplate(List<String> idList) throws BusinessException {
        // 判断应用类型是否已绑定应用
        QueryWrapper<AppTypeRelation> queryWrapper = new QueryWrapper<>();
        // One IN query counts links over the whole list. For example, with types {3, 4} where only
        // 4 is bound, the count is at least 1 and neither type is deleted.
        queryWrapper.in("type_id", idList);
        long count = this.appTypeRelationMapper.selectCount(queryWrapper);
        if (count > 0) {
            // 应用类型已绑定应用，无法删除
            throw new BusinessException("已选应用类型中有已绑定应用，无法删除");
        }
        // Only reached when no selected type has a relation row, so all ids are removed in one
        // call.
        return this.removeByIds(idList);
    }
}
