package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.form.CrlProtocolForm;
import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.entity.vo.CrlProtocolVo;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.springboot.cloud.common.core.entity.vo.Result;

import java.util.List;

/**
 * crl协议相关操作
 */
public interface ICrlProtocolService {
    /**
     * 分页查询证书撤销列表协议
     * @param page
     * @param wrapper
     * @return
     */
    IPage<CrlProtocolVo> pageCrlProtocol(IPage<CrlProtocol> page, QueryWrapper<CrlProtocol> wrapper);

    /**
     * 根据ID查询CrlProtocol信息
     * @param id
     * @return
     */
    CrlProtocol getCrlProtocolById(String id);

    /**
     * 新增数据
     * @param crlProtocolForm
     * @return
     */
    Result createCrlProtocol(CrlProtocolForm crlProtocolForm);

    /**
     * 修改数据
     * @param id
     * @param crlProtocolForm
     * @return
     */
    Result modifyCrlProtocol(String id, CrlProtocolForm crlProtocolForm);

    /**
     * 删除数据
     * @param id
     * @return
     */
    Result removeCrlProtocolbyService(String id);

    /**
     * 批量删除数据
     * @param ids
     * @return
     */
    Result removeCrlProtocolsByService(List<String> ids);

    /**
     * 创建CrlProtocol
     * @param crlProtocol
     * @return
     */
    boolean createCrlProtocol(CrlProtocol crlProtocol);

    /**
     * 更新CrlProtocol数据
     * @param crlProtocol
     * @param updateWrapper
     * @return
     */
    boolean modifyCrlProtocol(CrlProtocol crlProtocol, UpdateWrapper<CrlProtocol> updateWrapper);

    /**
     * 删除CrlProtocol
     * @param id
     * @return
     */
    boolean removeCrlProtocol(String id);

    /**
     * 批量删除CrlProtocol
     * @param ids
     * @return
     */
    boolean removeCrlProtocols(List<String> ids);
}
