/*
 * Manages SSP records and their app links. Only type 2 records get link rows when added. Edits
 * always rewrite the links from the record's psids. Deletion is refused while any PSID SSP row has
 * the id in ssp_id, and the links are cleared before the record itself. Writes run in a
 * transaction, and modify also clears the "ra" cache.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.AppSspMapper;
import cn.com.ixvolio.v2xbase.entity.param.AppSspQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppSsp;
import cn.com.ixvolio.v2xbase.entity.vo.AppSspVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IAppPsidSspService;
import cn.com.ixvolio.v2xbase.service.IAppSspRelationService;
import cn.com.ixvolio.v2xbase.service.IAppSspSerivce;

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
public class AppSspServiceImpl extends ServiceImpl<AppSspMapper, AppSsp> implements IAppSspSerivce {

    @Autowired
    IAppSspRelationService appSspRelationService;
    @Autowired
    IAppPsidSspService appPsidSspService;

    @Transactional
    @Override
    public boolean add(AppSsp appSsp) {
        // save must run first, because the generated id it fills in is what the link rows point
        // at.
        boolean inserts = save(appSsp);
        if (!inserts) {
            throw new BusinessException("add appssp failed!");
        }
        // Only type 2 stores links. For any other type, getPsids() is ignored and the result comes
        // from save alone.
        if (appSsp.getType() == 2) {
            // saveBatch first clears existing links for this id, then inserts one per psid. A type
            // 2 record with no psids still succeeds, because an empty set returns true.
            inserts = appSspRelationService.saveBatch(appSsp.getId(), appSsp.getPsids());
            if (!inserts) {
                throw new BusinessException("add appssp failed!");
            }
        }
        return inserts;
    }


    @Override
    public IPage<AppSspVo> pageAppSsp(IPage<AppSsp> page, AppSspQueryParam appSspQueryParam) {

        QueryWrapper<AppSsp> queryWrapper = appSspQueryParam.build();
        // The newest ids come first. The "a." prefix must match the alias in the mapper's paging
        // query.
        queryWrapper.orderByDesc("a.id");
        return baseMapper.pageAppSspVo(page, queryWrapper);
    }

    @Override
    public AppSspVo getAppSspById(String id) {

        QueryWrapper<AppSsp> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("a.id", id);

        return baseMapper.queryAppSspVo(queryWrapper);
    }

    @Override
    @Transactional
    public boolean removeAppSsp(String id) {
        //是否已经被绑定
        if (this.appPsidSspService.count((Wrapper) new QueryWrapper().eq("ssp_id", id)) > 0)
            throw new BusinessException("已经被绑定，无法删除");
        // The return value is ignored, so a record with no links still goes on to removeById.
        appSspRelationService.removeBySspId(id);
        return removeById(id);
    }

    @Override
    @Transactional
    public boolean batchRemoveAppSsp(Set<String> idList) {
        // A single bound id aborts the batch before any link or record is removed.
        for (String id : idList) {
            //是否已经被绑定
            if (this.appPsidSspService.count((Wrapper) new QueryWrapper().eq("ssp_id", id)) > 0)
                throw new BusinessException("已经被绑定，无法删除");
        }
        // removeBySspIds returns false without deleting on an empty set. Its result is not used.
        appSspRelationService.removeBySspIds(idList);
        return removeByIds(idList);
    }

    @Override
    @Transactional
    @CacheEvict(value = "ra", allEntries = true)
    public boolean modifyAppSsp(AppSsp appSsp) {
        boolean isSuccess = updateById(appSsp);
        // Runs regardless of type, unlike add, and its result is discarded. For example, a record
        // with null psids has all its links deleted while the method still returns the update
        // result.
        appSspRelationService.saveBatch(appSsp.getId(), appSsp.getPsids());
        return isSuccess;
    }
}
