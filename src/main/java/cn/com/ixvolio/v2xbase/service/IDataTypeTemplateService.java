package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.DataTypeTemplate;
import cn.com.ixvolio.v2xbase.entity.vo.DataTypeTemplateVo;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

public interface IDataTypeTemplateService {
    /**
     * 根据条件分页查询dataTypeTemplate信息
     * @param page
     * @param wrapper
     * @return
     */
    IPage<DataTypeTemplateVo> pageDataTypeTemplate(IPage<DataTypeTemplate> page, QueryWrapper<DataTypeTemplate> wrapper);

    /**
     * 根据id查询dataTypeTemplate信息
     * @param id
     * @return
     */
    DataTypeTemplateVo getDataTypeTemplateById(String id);

    /**
     * 创建dataTypeTemplate信息
     * @param dataTypeTemplate
     * @return
     */
    boolean createDataTypeTemplate(DataTypeTemplate dataTypeTemplate);

    /**
     * 更新dataTypeTemplate信息
     * @param dataTypeTemplate
     * @param wrapper
     * @return
     */
    boolean modifyDataTypeTemplate(DataTypeTemplate dataTypeTemplate, UpdateWrapper<DataTypeTemplate> wrapper);

    /**
     * 根据id删除dataTypeTemplate信息
     * @param id
     * @return
     */
    boolean removeDataTypeTemplate(String id);

    /**
     * 根据ids批量删除dataTypeTemplate信息
     * @param ids
     * @return
     */
    boolean batchRemoveDataTypeTemplate(List<String> ids);
}
