package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.Engine;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

/**
 * 引擎卡相关操作
 */
public interface IEngineService{

    /**
     * 根据id查询引擎卡信息
     * @param id
     * @return
     */
    Engine getEngineById(String id);

    /**
     * 根据条件查询引擎卡信息
     * @param page
     * @param wrapper
     * @return
     */
    IPage<Engine> getEngineByCondition(IPage<Engine> page, QueryWrapper<Engine> wrapper);

    /**
     * 获取所有引擎卡信息
     * @param page
     * @return
     */
    IPage<Engine> getEngineAll(IPage<Engine> page);

    /**
     * 创建引擎卡
     * @param engine
     * @return
     */
    boolean createEngine(Engine engine);

    /**
     * 修改引擎卡信息
     * @param engine
     * @param wrapper
     * @return
     */
    boolean modifyEngine(Engine engine, UpdateWrapper<Engine> wrapper);

    /**
     * 删除引擎卡信息
     * @param id
     * @return
     */
    boolean removeEngine(String id);

    /**
     * 批量删除引擎卡信息
     * @param ids
     * @return
     */
    boolean batchRemoveEngine(List<String> ids);

    /**
     * 引擎卡是否存在
     * @return
     */
    boolean isEngineCardHas();
}
