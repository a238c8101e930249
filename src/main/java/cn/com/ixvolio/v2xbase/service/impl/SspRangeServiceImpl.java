/*
 * Stores SSP range rows and refuses to delete any range that an app PSID range row still
 * references through its range_id column. Removals check for such references first and throw
 * BusinessException when one exists. Updates evict the whole Spring cache named "ra".
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.SspRangeMapper;
import cn.com.ixvolio.v2xbase.entity.param.SspRangeQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.SspRange;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IAppPsidRangeService;
import cn.com.ixvolio.v2xbase.service.ISspRangeSerivce;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SspRangeServiceImpl extends ServiceImpl<SspRangeMapper, SspRange> implements ISspRangeSerivce {
    @Autowired
    IAppPsidRangeService appPsidRangeService;

    @Override
    public boolean add(SspRange sspRange) {
        
        return save(sspRange);
    }

    @Override
    public IPage<SspRange> pageSspRange(IPage<SspRange> page,SspRangeQueryParam sspRangeQueryParam) {
        QueryWrapper<SspRange> queryWrapper = new QueryWrapper<>();
        // Rows are ordered by id descending, and the page argument supplies the paging.
        queryWrapper.orderByDesc("id");
        return page(page,queryWrapper);
    }

    @Override
    public SspRange getSspRangeById(String id) {
        return getById(id);
    }

    @Override
    @Transactional
    public boolean removeSspRange(String id) {
        // The check counts app PSID range rows whose range_id equals id, and any count above zero
        // aborts the delete.
        if (appPsidRangeService.count((Wrapper) new QueryWrapper().eq("range_id", id)) > 0) {
            throw new BusinessException("已经和PsidSspRange 绑定无法删除");
        } else {
            return removeById(id);
        }
    }

    @Override
    @Transactional
    public boolean batchRemoveSspRange(Set<String> idList) {
        // Every id is checked before anything is removed, so one bound id aborts the whole batch.
        // With {a, b} and only b bound, the exception is thrown and a stays.
        for (String id : idList) {
            if (appPsidRangeService.count((Wrapper) new QueryWrapper().eq("range_id", id)) > 0) {
                throw new BusinessException("已经和PsidSspRange 绑定无法删除");
            }
        }
        return removeByIds(idList);
    }

    @Override
    @CacheEvict(value = "ra", allEntries = true)
    public boolean modifySspRange(SspRange sspRange) {
        
        return updateById(sspRange);
    }
}
