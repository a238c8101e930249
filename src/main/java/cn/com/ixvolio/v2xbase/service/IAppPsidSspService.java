package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.AppPsidSspQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppPsidSsp;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidSspVo;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Set;

/**
 * <p>
 * 标准PSID表 服务类
 * </p>
 */
public interface IAppPsidSspService extends IService<AppPsidSsp> {
    /**
     * 分页查询数据
     *
     * @return
     */
    IPage<AppPsidSspVo> pageAppPsidSsp(IPage<AppPsidSsp> page, AppPsidSspQueryParam appPsidSspQueryParam);

    /**
     * 根据ID查询数据
     * @param id
     * @return
     */
    AppPsidSspVo getAppPsidSspById(String id);

    /**
     * 删除数据
     * @param id
     * @return
     */
    boolean removeAppPsidSsp(String id);

    /**
     * 批量删除数据
     * @param ids
     * @return
     */
    boolean batchRemoveAppPsidSsp(Set<String> ids);

    /**
     * 修改数据
     * @param appPsidSsp
     * @return
     */
    boolean modifyAppPsidSsp(AppPsidSsp appPsidSsp);

}
