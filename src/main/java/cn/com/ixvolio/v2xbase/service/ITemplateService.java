/*
 * Declares certificate-template operations over the MyBatis-Plus IService for CertTemplate,
 * returning CertTemplateVo views for paging and single lookup. Writes report success as booleans.
 * Modification also takes an UpdateWrapper, so the caller supplies the update conditions along
 * with the entity.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.CertTemplate;
import cn.com.ixvolio.v2xbase.entity.vo.AppTypeVo;
import cn.com.ixvolio.v2xbase.entity.vo.CertTemplateVo;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface ITemplateService extends IService<CertTemplate> {

    IPage<CertTemplateVo> pageCertTemplate(IPage<CertTemplate> page, QueryWrapper<CertTemplate> queryWrapper);

    CertTemplateVo getCertTemplateById(String id);

    boolean createCertTemplate(CertTemplate certTemplate);

    boolean modifyCertTemplate(CertTemplate certTemplate,UpdateWrapper<CertTemplate> updateWrapper);

    boolean removeCertTemplate(String id);

    boolean batchRemoveCertTemplate(List<String> idList);

    List<AppTypeVo> listAppType();

    /**
     * Returns a plain int count keyed by one template id.
     */
    int queryCrtCount(String templateId);

}
