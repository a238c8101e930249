/*
 * Manages certificate templates together with three link tables that grant a template to apps, to
 * issuing groups and to requesting groups. Create saves the template and then one link row per
 * listed id. Modify deletes all links of the template, updates it and rebuilds the links from the
 * template's lists. Remove deletes the template and then its links. Each of these runs in one
 * transaction that rolls back on any exception. Changes evict the whole Spring cache "ra", and
 * paging chooses its mapper query from the application name held in a static field.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.CertTemplateMapper;
import cn.com.ixvolio.v2xbase.entity.po.CertTemplate;
import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateAppRelation;
import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateIssueRelation;
import cn.com.ixvolio.v2xbase.entity.po.CrtTemplateRequestRelation;
import cn.com.ixvolio.v2xbase.entity.vo.AppTypeVo;
import cn.com.ixvolio.v2xbase.entity.vo.CertTemplateVo;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateAppRelationService;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateIssueRelationService;
import cn.com.ixvolio.v2xbase.service.ICrtTemplateRequestRelationService;
import cn.com.ixvolio.v2xbase.service.ITemplateService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TemplateServiceImpl extends ServiceImpl<CertTemplateMapper, CertTemplate> implements ITemplateService {

    private static String system;

    @Autowired
    public ICrtTemplateAppRelationService crtTemplateAppRelationService;

    @Autowired
    public ICrtTemplateIssueRelationService crtTemplateIssueRelationService;

    @Autowired
    public ICrtTemplateRequestRelationService crtTemplateRequestRelationService;


    @Override
    public IPage<CertTemplateVo> pageCertTemplate(IPage<CertTemplate> page, QueryWrapper<CertTemplate> queryWrapper) {
        // The application name is compared ignoring case, so "ECA-Admin" uses listCertTemplate,
        // while any name outside the six, such as "portal", uses listCertTemplateNotCa.
        if (getSystem().equalsIgnoreCase("eca-admin")||getSystem().equalsIgnoreCase("pca-admin")||getSystem().equalsIgnoreCase("era-admin")||
                getSystem().equalsIgnoreCase("pra-admin")||getSystem().equalsIgnoreCase("ara-admin")||getSystem().equalsIgnoreCase("aca-admin")) {
            return baseMapper.listCertTemplate(page,queryWrapper);
        }else {
            return baseMapper.listCertTemplateNotCa(page,queryWrapper);
        }
    }

    @Override
    public CertTemplateVo getCertTemplateById(String id) {
        return baseMapper.queryById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean createCertTemplate(CertTemplate template) {
        // The template is saved first so that template.getId() holds its id for every link row
        // built below.
        boolean f = save(template);

        //app 配置配置内容
        List<CrtTemplateAppRelation> list = new ArrayList<>();
        List<String> appIdList = template.getAppPermissions();
        // A null list skips that kind of link entirely.
        if (appIdList != null) {
            for (String appId : appIdList) {
                CrtTemplateAppRelation ctar = CrtTemplateAppRelation.builder().templateId(template.getId()).appId(appId).build();
                list.add(ctar);
            }
            boolean count = crtTemplateAppRelationService.saveBatch(list);
            // f becomes false if any save reports false and stays false after that. Only an
            // exception rolls back writes already made; a false result does not.
            f = count && f;


        }

        //证书签发
        List<CrtTemplateIssueRelation> list1 = new ArrayList<>();
        List<String> issueIdList = template.getCertIssuePermissions();
        if (issueIdList != null) {
            for (String groupId : issueIdList) {
                CrtTemplateIssueRelation ctar = CrtTemplateIssueRelation.builder().templateId(template.getId()).groupId(groupId).build();
                list1.add(ctar);
            }
            boolean count = crtTemplateIssueRelationService.saveBatch(list1);
            f = count && f;


        }

        //申请
        List<CrtTemplateRequestRelation> list2 = new ArrayList<>();
        List<String> requestIdList = template.getCertRequestPermissions();
        if (requestIdList != null) {
            for (String groupId : requestIdList) {
                CrtTemplateRequestRelation ctar = CrtTemplateRequestRelation.builder().templateId(template.getId()).groupId(groupId).build();
                list2.add(ctar);
            }
            boolean count = crtTemplateRequestRelationService.saveBatch(list2);
            f = count && f;

        }


        return f;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    @CacheEvict(value = "ra",allEntries = true)
    public boolean modifyCertTemplate(CertTemplate template, UpdateWrapper<CertTemplate> updateWrapper) {
        // One raw wrapper on template_id is shared by all three relation services, which assumes
        // each link table names that column template_id.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("template_id", template.getId());
        crtTemplateAppRelationService.remove(queryWrapper);
        crtTemplateIssueRelationService.remove(queryWrapper);
        crtTemplateRequestRelationService.remove(queryWrapper);

        boolean f = update(template, updateWrapper);

        //app 配置配置内容
        List<CrtTemplateAppRelation> list = new ArrayList<>();
        List<String> appIdList = template.getAppPermissions();
        // Because every link was deleted above, a null list here leaves the template with no links
        // of this kind, unlike createCertTemplate, where a null list merely adds none.
        if (appIdList != null) {
            for (String appId : appIdList) {
                CrtTemplateAppRelation ctar = CrtTemplateAppRelation.builder().templateId(template.getId()).appId(appId).build();
                list.add(ctar);
            }
            boolean count = crtTemplateAppRelationService.saveBatch(list);
            f = count && f;


        }

        //证书签发
        List<CrtTemplateIssueRelation> list1 = new ArrayList<>();
        List<String> issueIdList = template.getCertIssuePermissions();
        // The issue and request blocks follow the app block: one builder row per group id, saved
        // in a batch and folded into f.
        if (issueIdList != null) {
            for (String groupId : issueIdList) {
                CrtTemplateIssueRelation ctar = CrtTemplateIssueRelation.builder().templateId(template.getId()).groupId(groupId).build();
                list1.add(ctar);
            }
            boolean count = crtTemplateIssueRelationService.saveBatch(list1);
            f = count && f;
        }

        //申请
        List<CrtTemplateRequestRelation> list2 = new ArrayList<>();
        List<String> requestIdList = template.getCertRequestPermissions();
        if (requestIdList != null) {
            for (String groupId : requestIdList) {
                CrtTemplateRequestRelation ctar = CrtTemplateRequestRelation.builder().templateId(template.getId()).groupId(groupId).build();
                list2.add(ctar);
            }
            boolean count = crtTemplateRequestRelationService.saveBatch(list2);
            f = count && f;

        }


        return f;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    @CacheEvict(value = "ra",allEntries = true)
    public boolean removeCertTemplate(String id) {
        // f reflects only the template delete, because link removals are not counted, so true is
        // returned even when no link rows existed.
        boolean f = removeById(id);

        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("template_id", id);
        crtTemplateAppRelationService.remove(queryWrapper);
        crtTemplateIssueRelationService.remove(queryWrapper);
        crtTemplateRequestRelationService.remove(queryWrapper);

        return f;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    @CacheEvict(value = "ra",allEntries = true)
    public boolean batchRemoveCertTemplate(List<String> idList) {
        // removeByIds returns true when at least one template row was deleted, so a list in which
        // only some ids exist still gives true.
        boolean f = removeByIds(idList);

        QueryWrapper queryWrapper = new QueryWrapper();
        // An IN on template_id removes the links of every listed template in one statement per
        // link table.
        queryWrapper.in("template_id", idList);
        crtTemplateAppRelationService.remove(queryWrapper);
        crtTemplateIssueRelationService.remove(queryWrapper);
        crtTemplateRequestRelationService.remove(queryWrapper);

        return f;
    }

    @Override
    public List<AppTypeVo> listAppType() {
        return baseMapper.listAppType();
    }

    @Override
    public int queryCrtCount(String crtId) {
        // queryCracaIdCount的SQL为PostgreSQL的JSON写法，MariaDB按JSON_VALUE读取模板属性中的cracaid
        return (int) count(new QueryWrapper<CertTemplate>().apply("JSON_VALUE(attribute, '$.cracaid') = {0}", crtId));
    }

    public static String getSystem() {
        return system;
    }

    /**
     * Spring calls this instance setter with spring.application.name, and it writes the static
     * field read by every caller of getSystem.
     */
    @Value("${spring.application.name}")
    public void setSystem(String system) {
        TemplateServiceImpl.system = system;
    }
}
