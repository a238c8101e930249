package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.AppSspQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppSsp;
import cn.com.ixvolio.v2xbase.entity.vo.AppSspVo;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Set;

/**
 * <p>
 * 标准PSID表 服务类
 * </p>
 */
public interface IAppSspSerivce extends IService<AppSsp> {
    /**
     * 新增数据
     *
     * @param appSsp
     * @return
     */
    boolean add(AppSsp appSsp);

    /**
     * 分页查询数据
     *
     * @return
     */
    IPage<AppSspVo> pageAppSsp(IPage<AppSsp> page, AppSspQueryParam sspQueryParam);

    /**
     * 根据ID查询数据
     * @param id
     * @return
     */
    AppSspVo getAppSspById(String id);

    /**
     * 删除数据
     * @param id
     * @return
     */
    boolean removeAppSsp(String id);
    /**
     * 批量删除数据
     * @param ids
     * @return
     */
    boolean batchRemoveAppSsp(Set<String> ids);

    /**
     * 修改数据
     * @param appSsp
     * @return
     */
    boolean modifyAppSsp(AppSsp appSsp);

}
