package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.AppPsidRangeQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppPsidRange;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidRangeVo;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Set;

/**
 * <p>
 * AppPsidRange 服务类
 * </p>
 */
public interface IAppPsidRangeService extends IService<AppPsidRange> {
    /**
     * 分页查询数据
     *
     * @return
     */
    IPage<AppPsidRangeVo> pageAppPsidSsp(IPage<AppPsidRange> page, AppPsidRangeQueryParam appPsidRangeQueryParam);

    /**
     * 根据ID查询数据
     * @param id
     * @return
     */
    AppPsidRangeVo getAppPsidRangeById(String id);

    /**
     * 删除数据
     * @param id
     * @return
     */
    boolean removeAppPsidRange(String id);

    /**
     * 批量删除数据
     * @param ids
     * @return
     */
    boolean batchRemoveAppPsidRange(Set<String> ids);

    /**
     * 修改数据
     * @param appPsidRange
     * @return
     */
    boolean modifyAppPsidRange(AppPsidRange appPsidRange);

}
