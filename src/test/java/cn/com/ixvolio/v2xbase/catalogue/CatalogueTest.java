/*
 * Integration tests for the catalogue services: certificate templates, application types and apps,
 * base and data types, application groups, SSPs, PSID-SSP pairs, SSP ranges and PSID ranges. Each
 * test starts from empty tables, builds records through helper methods that call the services and
 * return the new ids, then checks reads, pages, changes and deletions through the services and
 * direct SQL counts. Records chain: an app has a type, a PSID-SSP links an app to an SSP, a PSID
 * range links an app to an SSP range, a group holds PSID ranges, and a template names PSID-SSPs
 * for app permissions and groups for issue and request permissions. Deleting a record that is
 * still referenced must throw BusinessException with a fixed message.
 */
package cn.com.ixvolio.v2xbase.catalogue;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCrt;
import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.entity.form.AppTemplateForm;
import cn.com.ixvolio.v2xbase.entity.form.V2XCsrForm;
import cn.com.ixvolio.v2xbase.entity.param.AppGroupQueryParam;
import cn.com.ixvolio.v2xbase.entity.param.AppPsidRangeQueryParam;
import cn.com.ixvolio.v2xbase.entity.param.AppPsidSspQueryParam;
import cn.com.ixvolio.v2xbase.entity.param.AppSspQueryParam;
import cn.com.ixvolio.v2xbase.entity.param.SspRangeQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.AppGroup;
import cn.com.ixvolio.v2xbase.entity.po.AppPsidRange;
import cn.com.ixvolio.v2xbase.entity.po.AppPsidSsp;
import cn.com.ixvolio.v2xbase.entity.po.AppSsp;
import cn.com.ixvolio.v2xbase.entity.po.AppTemplate;
import cn.com.ixvolio.v2xbase.entity.po.AppTypeTemplate;
import cn.com.ixvolio.v2xbase.entity.po.BaseType;
import cn.com.ixvolio.v2xbase.entity.po.CertTemplate;
import cn.com.ixvolio.v2xbase.entity.po.DataTypeTemplate;
import cn.com.ixvolio.v2xbase.entity.po.SspRange;
import cn.com.ixvolio.v2xbase.entity.vo.AppGroupVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidRangeVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidSspVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppTemplateVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppTypeVo;
import cn.com.ixvolio.v2xbase.entity.vo.CertTemplateVo;
import cn.com.ixvolio.v2xbase.entity.vo.DataTypeTemplateVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IAppGroupRelationService;
import cn.com.ixvolio.v2xbase.service.IAppGroupService;
import cn.com.ixvolio.v2xbase.service.IAppPsidRangeService;
import cn.com.ixvolio.v2xbase.service.IAppPsidSspService;
import cn.com.ixvolio.v2xbase.service.IAppSspRelationService;
import cn.com.ixvolio.v2xbase.service.IAppSspSerivce;
import cn.com.ixvolio.v2xbase.service.IAppTemplateService;
import cn.com.ixvolio.v2xbase.service.IAppTypeTemplateService;
import cn.com.ixvolio.v2xbase.service.IBaseTypeService;
import cn.com.ixvolio.v2xbase.service.IDataTypeTemplateService;
import cn.com.ixvolio.v2xbase.service.IHostcstoreService;
import cn.com.ixvolio.v2xbase.service.ISspRangeSerivce;
import cn.com.ixvolio.v2xbase.service.ITemplateService;
import cn.com.ixvolio.v2xbase.utils.CcsaTemplate;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * J18: certificate templates with their permissions (CcsaTemplate), listAppType, queryCrtCount; J19: apps, app types,
 * base types, data types; J20: application groups; J21: SSP, PSID-SSP, PSID range and SSP range records.
 */
class CatalogueTest extends IntegrationTest {

    @Autowired
    IAppTypeTemplateService types;
    @Autowired
    IAppTemplateService apps;
    @Autowired
    IAppSspSerivce ssps;
    @Autowired
    IAppSspRelationService sspApps;
    @Autowired
    IAppPsidSspService psidSsps;
    @Autowired
    ISspRangeSerivce sspRanges;
    @Autowired
    IAppPsidRangeService psidRanges;
    @Autowired
    IAppGroupService groups;
    @Autowired
    IAppGroupRelationService groupMembers;
    @Autowired
    ITemplateService templates;
    @Autowired
    IHostcstoreService store;
    @Autowired
    IBaseTypeService baseTypes;
    @Autowired
    IDataTypeTemplateService dataTypes;

    @BeforeEach
    void emptyCatalogue() {
        // Runs before every test so counts start at zero; v2x_ca and v2x_hostcstore are emptied
        // too because tests insert CA rows and store self-signed certificates there.
        clear("v2x_application", "v2x_application_type", "v2x_application_type_relation", "v2x_application_ssp",
                "v2x_application_ssp_relation", "v2x_psid_ssp", "v2x_ssp_range", "v2x_psid_ssp_range", "v2x_application_group",
                "v2x_application_group_relation", "v2x_crt_template", "v2x_crt_template_application_relation",
                "v2x_crt_template_issue_relation", "v2x_crt_template_request_relation", "v2x_ca", "v2x_ca_crt_template_relation",
                "v2x_base_type", "v2x_data_type", "v2x_data_base_type_relation", "v2x_hostcstore");
    }

    /** Each call throws a BusinessException with the message. */
    static void refused(String message, Executable... calls) {
        // Each call must throw: a call that returns normally fails assertThrows, and a different
        // message fails assertEquals.
        for (Executable call : calls) {
            assertEquals(message, assertThrows(BusinessException.class, call).getMessage());
        }
    }

    int count(String table) {
        // Counts rows with plain SQL, bypassing the services, so rows left in relation tables are
        // seen too.
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    String type(String name) {
        // The test reads back the id the service set on the passed entity.
        AppTypeTemplate type = AppTypeTemplate.builder().name(name).build();
        types.createAppTypeTemplate(type);
        return type.getId();
    }

    String app(String psid, String typeId) {
        AppTemplateForm form = new AppTemplateForm();
        form.setName("app " + psid);
        form.setPsid(psid);
        form.setTypeId(typeId);
        apps.createAppTemplate(form);
        // The form gives no id back, so the app is found by its PSID; queryForObject throws unless
        // exactly one row matches, so each test uses distinct PSIDs.
        return jdbc.queryForObject("SELECT id FROM v2x_application WHERE psid = ?", String.class, psid);
    }

    String ssp(String name, String... appIds) {
        // An SSP with no apps gets type 1, one with apps type 2; Set.of throws on duplicate or
        // null ids.
        AppSsp ssp = AppSsp.builder().name(name).type(appIds.length == 0 ? 1 : 2).psids(Set.of(appIds)).build();
        ssps.add(ssp);
        return ssp.getId();
    }

    String psidSsp(String appId, String sspId) {
        // Saved through the plain save method rather than an add method, linking one app to one
        // SSP.
        AppPsidSsp psidSsp = AppPsidSsp.builder().name("psid-ssp").appId(appId).sspId(sspId).build();
        psidSsps.save(psidSsp);
        return psidSsp.getId();
    }

    String sspRange(String ssp) {
        SspRange range = SspRange.builder().name("range " + ssp).type(1).ssp(ssp).build();
        sspRanges.add(range);
        return range.getId();
    }

    String psidRange(String appId, String rangeId) {
        // Links one app to one SSP range, the unit that groups collect.
        AppPsidRange range = AppPsidRange.builder().name("psid-range").appId(appId).rangeId(rangeId).build();
        psidRanges.save(range);
        return range.getId();
    }

    String group(String name, String... psidRangeIds) {
        // Every helper group is type 3 with minChainLength 1, chainLengthRange 0 and eeType 1,
        // values the permission maps below expect to find again.
        AppGroup group = AppGroup.builder().name(name).type(3).minChainLength(1).chainLengthRange(0).eeType(1)
                .psidRangeIds(Set.of(psidRangeIds)).build();
        groups.add(group);
        return group.getId();
    }

    String template(String attribute, List<String> app, List<String> issue, List<String> request) {
        CertTemplate template = CertTemplate.builder().name("t").attribute(attribute).appPermissions(app)
                .certIssuePermissions(issue).certRequestPermissions(request).build();
        // Creation must report true; attribute is JSON text, and the permission lists may be null,
        // as the count test uses.
        assertTrue(templates.createCertTemplate(template));
        return template.getId();
    }

    String baseType(String value) {
        BaseType type = BaseType.builder().value(value).displayContent(value.toUpperCase()).isDefault(true).build();
        baseTypes.createBaseType(type);
        return type.getId();
    }

    String dataType(String name, int type, String baseTypeId) {
        DataTypeTemplate dataType = DataTypeTemplate.builder().referenceName(name).type(type).baseTypeId(baseTypeId).build();
        // Creation must succeed for kinds 1 and 2 and return false for kind 3.
        assertEquals(type != 3, dataTypes.createDataTypeTemplate(dataType));
        return dataType.getId();
    }

    List<String> members(String group) {
        // The relation's app_id column holds PSID range ids, as the checks against r1 and r2 show.
        return jdbc.queryForList("SELECT app_id FROM v2x_application_group_relation WHERE group_id = ?", String.class, group);
    }

    Set<String> psids(String ssp) {
        // Collects the PSIDs of the apps an SSP lists when read back by id.
        return ssps.getAppSspById(ssp).getPsids().stream().map(AppTemplateVo::getPsid).collect(Collectors.toSet());
    }

    @Test
    void aTemplatesPermissionsReachTheCertificatesItMakes() throws Exception {
        // Builds the whole chain: app with PSID 32, SSP bsm-ssp bound to it, a PSID-SSP, SSP range
        // 8001 and a PSID range in a group that serves as both issue and request permission.
        String app = app("32", type("safety"));
        String psidSsp = psidSsp(app, ssp("bsm-ssp", app));
        String group = group("issuers", psidRange(app, sspRange("8001")));
        String id = template("{\"cracaid\":\"0102030405060708\"}", List.of(psidSsp), List.of(group), List.of(group));

        // CcsaTemplate turns the stored template into maps: each PSID-SSP becomes psid with its
        // SSP name, and each group its ranges as psid with sspRange, plus the chain settings.
        CcsaTemplate permissions = new CcsaTemplate(templates.getCertTemplateById(id));
        assertEquals(List.of(Map.of("psid", "32", "ssp", "bsm-ssp")), permissions.getAppPermissions());
        Map<String, Object> groupPermission = Map.of("psids", List.of(Map.of("psid", "32", "sspRange", "8001")),
                "minChainLength", 1, "chainLengthRange", 0, "eeType", 1);
        assertEquals(List.of(groupPermission), permissions.getIssuePermissions());
        assertEquals(List.of(groupPermission), permissions.getRequestPermissions());

        V2XCsrForm form = new V2XCsrForm();
        // ikey 0, cert type 1 and the template id ask the store for a self-signed certificate; its
        // row is the only one because the table was emptied.
        form.setIkey(0);
        form.setTemplateId(id);
        form.setCertId("self");
        form.setCertType(1);
        assertTrue(store.createSelfCrt(form).isSuccess());
        String crt = jdbc.queryForObject("SELECT crt FROM v2x_hostcstore", String.class);
        CcsaCrt.Tbs tbs = CcsaCrt.parseCrtBytes(Base64.getDecoder().decode(crt)).getTbs();
        // Passing both sides through JSON.toJSON gives them one shape, so equality means the
        // certificate carries exactly the template's three permission lists.
        assertEquals(JSON.toJSON(List.of(permissions.getAppPermissions(), permissions.getIssuePermissions(), permissions.getRequestPermissions())),
                JSON.toJSON(List.of(tbs.getAppPermissions(), tbs.getIssuePermissions(), tbs.getRequestPermissions())));
    }

    @Test
    void modifyingReplacesThePermissionsAndRemovingDropsThem() {
        String app = app("32", type("safety"));
        String psidSsp = psidSsp(app, ssp("bsm-ssp", app));
        String range = psidRange(app, sspRange("8001"));
        String issuers = group("issuers", range), requesters = group("requesters", range);
        String id = template("{}", List.of(psidSsp), List.of(issuers), List.of(requesters));

        // Null app permissions and swapped groups: modifying must drop the app permission rows and
        // replace both group lists.
        CertTemplate changed = CertTemplate.builder().name("t2").attribute("{}").appPermissions(null)
                .certIssuePermissions(List.of(requesters)).certRequestPermissions(List.of(issuers)).build();
        changed.setId(id);
        assertTrue(templates.modifyCertTemplate(changed, new UpdateWrapper<CertTemplate>().eq("id", id)));
        CertTemplateVo vo = templates.getCertTemplateById(id);
        assertTrue(vo.getAppPermissions().isEmpty());
        // The issue list now names requesters and the request list issuers, confirming the swap.
        assertEquals("t2 requesters issuers", vo.getName() + " " + vo.getCertIssuePermissions().get(0).getName() + " "
                + vo.getCertRequestPermissions().get(0).getName());

        // A CA bound through v2x_ca_crt_template_relation must appear by name on the paged record.
        jdbc.update("INSERT INTO v2x_ca (id, name) VALUES ('ca1', 'ECA')");
        jdbc.update("INSERT INTO v2x_ca_crt_template_relation (id, ca_id, template_id) VALUES ('r1', 'ca1', ?)", id);
        vo = templates.pageCertTemplate(new Page<>(1, 10), new QueryWrapper<>()).getRecords().get(0);
        assertEquals(List.of("ECA"), vo.getCaName());
        // Still one issue permission after the page read brings in the CA.
        assertEquals(1, vo.getCertIssuePermissions().size());

        String other = template("{}", List.of(psidSsp), List.of(issuers), List.of(issuers));
        // Single and batch removal must both delete the template's rows in the three relation
        // tables, so all four counts sum to zero.
        assertTrue(templates.removeCertTemplate(id));
        assertTrue(templates.batchRemoveCertTemplate(List.of(other)));
        assertEquals(0, count("v2x_crt_template") + count("v2x_crt_template_application_relation")
                + count("v2x_crt_template_issue_relation") + count("v2x_crt_template_request_relation"));
    }

    @Test
    void listsAppTypesWithTheirAppsAndCountsTemplatesNamingACraca() {
        String safety = type("safety");
        app("32", safety);
        app("35", safety);
        type("empty");
        // Maps each type name to its app count; a type without apps must still be listed, with an
        // empty list.
        Map<String, Integer> sizes = templates.listAppType().stream().collect(Collectors.toMap(AppTypeVo::getName, t -> t.getAppList().size()));
        assertEquals(Map.of("safety", 2, "empty", 0), sizes);

        // queryCrtCount matches cracaid exactly: "42" counts the two templates naming 42 whatever
        // their cracaidType, "420" is left out, and "4" matches none.
        template("{\"cracaid\":\"42\",\"cracaidType\":1}", null, null, null);
        template("{\"cracaid\":\"42\"}", null, null, null);
        template("{\"cracaid\":\"420\"}", null, null, null);
        assertEquals(2, templates.queryCrtCount("42"));
        assertEquals(0, templates.queryCrtCount("4"));
    }

    @Test
    void appsBelongToATypeAndDataTypesToABaseType() {
        String safety = type("safety"), mobility = type("mobility");
        String app = app("32", safety);
        AppTemplateVo vo = apps.getAppTemplateById(app);
        assertEquals("32 safety", vo.getPsid() + " " + vo.getAppTypeTemplate().getName());
        // Filtering on column at.id must return the app of the safety type with that type nested
        // in it.
        List<AppTemplateVo> page = apps.pageAppTemplate(new Page<>(1, 10), new QueryWrapper<AppTemplate>().eq("at.id", safety)).getRecords();
        assertEquals(app, page.get(0).getId());
        assertEquals(safety, page.get(0).getAppTypeTemplate().getId());

        AppTemplateForm form = new AppTemplateForm();
        form.setId(app);
        form.setName("moved");
        form.setPsid("33");
        form.setTypeId(mobility);
        // Moving the app to another type must replace its type link, so the relation table still
        // holds one row.
        assertTrue(apps.modifyAppTemplate(form, new UpdateWrapper<AppTemplate>().eq("id", app)));
        vo = apps.getAppTemplateById(app);
        assertEquals("33 mobility", vo.getPsid() + " " + vo.getAppTypeTemplate().getName());
        assertEquals(1, count("v2x_application_type_relation"));

        // A kind 2 data type is linked to its base type, which reads back nested in both the
        // single and the paged view.
        DataTypeTemplateVo speed = dataTypes.getDataTypeTemplateById(dataType("Speed", 2, baseType("uint16")));
        assertEquals("Speed uint16", speed.getReferenceName() + " " + speed.getBaseType().getValue());
        assertEquals("uint16", dataTypes.pageDataTypeTemplate(new Page<>(1, 10), new QueryWrapper<>()).getRecords().get(0).getBaseType().getValue());
    }

    @Test
    void recordsInUseAreKeptAndDataTypesFollowTheirType() {
        String type = type("safety"), app = app("32", type);
        // A type that still has an app refuses both single and batch deletion.
        refused("该应用类型已绑定应用，无法删除", () -> types.removeAppTypeTemplate(type));
        refused("已选应用类型中有已绑定应用，无法删除", () -> types.batchRemoveAppTypeTemplate(List.of(type)));
        // An SSP listing the app blocks its deletion; once that SSP is gone, a PSID-SSP naming the
        // app blocks it again, this time in batch.
        String ssp = ssp("bsm", app);
        refused("已经和服务特定权限绑定，无法删除", () -> apps.removeAppTemplate(app));
        ssps.removeAppSsp(ssp);
        String psidSsp = psidSsp(app, ssp("other"));
        refused("已经和服务特定权限绑定，无法删除", () -> apps.batchRemoveAppTemplate(List.of(app)));
        psidSsps.removeAppPsidSsp(psidSsp);
        // Once unreferenced, deleting the app also deletes its type link, after which the type can
        // go.
        assertTrue(apps.removeAppTemplate(app));
        assertEquals(0, count("v2x_application_type_relation"));
        assertTrue(types.removeAppTypeTemplate(type));

        String uint8 = baseType("uint8");
        String plain = dataType("Plain", 1, uint8), bound = dataType("Bound", 2, uint8);
        // The kind 3 call returns false and stores nothing, leaving two rows; the kind 1 type
        // reads back with no base type.
        dataType("Other", 3, uint8);
        assertNull(dataTypes.getDataTypeTemplateById(plain).getBaseType());
        assertEquals(2, count("v2x_data_type"));
        // Base type uint8 is still linked to Bound, so single and batch removal are refused.
        refused("该应用类型已绑定应用，无法删除", () -> baseTypes.removeBaseType(uint8));
        refused("已选类型中有已绑定数据类型，无法删除", () -> baseTypes.batchRemoveBaseType(List.of(uint8)));

        // Changing Bound to kind 1 removes its link, which frees uint8 for removal.
        DataTypeTemplate unbound = DataTypeTemplate.builder().referenceName("Bound").type(1).build();
        unbound.setId(bound);
        assertTrue(dataTypes.modifyDataTypeTemplate(unbound, new UpdateWrapper<DataTypeTemplate>().eq("id", bound)));
        assertTrue(baseTypes.removeBaseType(uint8));
        String again = dataType("Again", 2, baseType("uint32"));
        assertTrue(dataTypes.removeDataTypeTemplate(plain));
        // Deleting data types must also delete their base type links.
        assertTrue(dataTypes.batchRemoveDataTypeTemplate(List.of(bound, again)));
        assertEquals(0, count("v2x_data_type") + count("v2x_data_base_type_relation"));
    }

    @Test
    void aGroupHoldsItsPsidRanges() {
        String app = app("32", type("safety"));
        String group = group("issuers", psidRange(app, sspRange("01")), psidRange(app, sspRange("02")));
        AppGroupVo vo = groups.getAppGroupById(group);
        assertEquals(1, vo.getMinChainLength());
        // Each PSID range reads back with its SSP range and app, so the two ranges give SSPs 01
        // and 02.
        assertEquals(Set.of("01", "02"), vo.getPsidRangeList().stream().map(r -> r.getSspRange().getSsp()).collect(Collectors.toSet()));
        assertEquals("32", vo.getPsidRangeList().get(0).getPsid().getPsid());
        // Paged and listed reads return the same group, with both ranges in the page.
        assertEquals(2, groups.pageAppGroup(new Page<>(1, 10), new AppGroupQueryParam()).getRecords().get(0).getPsidRangeList().size());
        assertEquals("issuers", groups.listAppGroup().get(0).getName());
    }

    @Test
    void groupMembersFollowTheGroupTypeAndBoundGroupsAreKept() {
        String app = app("32", type("safety"));
        String r1 = psidRange(app, sspRange("01")), r2 = psidRange(app, sspRange("02"));
        // A group with no PSID ranges is refused and leaves no group row.
        refused("add AppGroup failed!", () -> group("empty"));
        assertEquals(0, count("v2x_application_group"));
        // A type 1 group is saved, but its ranges are not stored as members.
        AppGroup plain = AppGroup.builder().name("plain").type(1).psidRangeIds(Set.of(r1)).build();
        assertTrue(groups.add(plain));
        assertTrue(members(plain.getId()).isEmpty());

        String group = group("issuers", r1);
        AppGroup change = AppGroup.builder().name("issuers").type(3).minChainLength(1).chainLengthRange(0).psidRangeIds(Set.of(r2)).build();
        change.setId(group);
        // Modifying a type 3 group replaces its members with the new set.
        assertTrue(groups.modifyAppGroup(change));
        assertEquals(List.of(r2), members(group));
        // Switching to type 2 clears the members, and the two chain settings read back summing to
        // -2 rather than 1 plus 0.
        change.setType(2);
        assertTrue(groups.modifyAppGroup(change));
        AppGroupVo vo = groups.getAppGroupById(group);
        assertEquals(-2, vo.getMinChainLength() + vo.getChainLengthRange());
        assertTrue(members(group).isEmpty());
        // Adding a member directly: an empty range id returns false, and a real one is stored.
        assertFalse(groupMembers.save(group, ""));
        assertTrue(groupMembers.save(group, r1));
        assertEquals(List.of(r1), members(group));

        // The group is bound as an issue permission and plain as a request permission, so single
        // and batch removal of either is refused; an empty batch returns false.
        jdbc.update("INSERT INTO v2x_crt_template_issue_relation (id, template_id, group_id) VALUES ('i1', 't1', ?)", group);
        jdbc.update("INSERT INTO v2x_crt_template_request_relation (id, template_id, group_id) VALUES ('q1', 't1', ?)", plain.getId());
        refused("已经绑定证书模板，无法删除", () -> groups.removeAppGroup(group), () -> groups.removeAppGroup(plain.getId()),
                () -> groups.batchRemoveAppGroup(Set.of(plain.getId())));
        assertFalse(groups.batchRemoveAppGroup(Set.of()));
        // With the bindings gone, removal deletes the groups and their member rows.
        clear("v2x_crt_template_issue_relation", "v2x_crt_template_request_relation");
        assertTrue(groups.removeAppGroup(group));
        groupMembers.save(plain.getId(), r2);
        assertTrue(groups.batchRemoveAppGroup(Set.of(plain.getId())));
        assertEquals(0, count("v2x_application_group") + count("v2x_application_group_relation"));
    }

    @Test
    void sspsPsidSspsAndRangesReadBackWithTheirParts() {
        String app = app("32", type("safety"));
        String ssp = ssp("bsm", app), psidSsp = psidSsp(app, ssp), range = sspRange("8001"), psidRange = psidRange(app, range);
        // Each record reads back with its linked parts: an SSP with its apps' PSIDs, a PSID-SSP
        // with its app and SSP, a PSID range with its app and SSP range.
        assertEquals(Set.of("32"), psids(ssp));
        AppPsidSspVo ps = psidSsps.getAppPsidSspById(psidSsp);
        assertEquals("32 bsm", ps.getPsid().getPsid() + " " + ps.getSsp().getName());
        AppPsidRangeVo pr = psidRanges.getAppPsidRangeById(psidRange);
        assertEquals("32 8001", pr.getPsid().getPsid() + " " + pr.getSspRange().getSsp());
        assertEquals("8001", sspRanges.getSspRangeById(range).getSsp());

        // Paged reads carry the same nested parts.
        assertEquals(1, ssps.pageAppSsp(new Page<>(1, 10), new AppSspQueryParam()).getRecords().get(0).getPsids().size());
        assertEquals("bsm", psidSsps.pageAppPsidSsp(new Page<>(1, 10), new AppPsidSspQueryParam()).getRecords().get(0).getSsp().getName());
        assertEquals("8001", psidRanges.pageAppPsidSsp(new Page<>(1, 10), new AppPsidRangeQueryParam()).getRecords().get(0).getSspRange().getSsp());
        assertEquals(1, sspRanges.pageSspRange(new Page<>(1, 10), new SspRangeQueryParam()).getTotal());
    }

    @Test
    void recordsInUseAreKeptAndAnSspsAppsAreReplaced() {
        // The second app is created with a null type id.
        String app = app("32", type("safety")), other = app("35", null);
        String ssp = ssp("bsm", app), psidSsp = psidSsp(app, ssp), range = sspRange("8001"), psidRange = psidRange(app, range);
        // The group holds the PSID range and a template relation row names the PSID-SSP, so every
        // record in the chain is referenced.
        group("issuers", psidRange);
        jdbc.update("INSERT INTO v2x_crt_template_application_relation (id, template_id, app_id) VALUES ('a1', 't1', ?)", psidSsp);
        // Each referenced record refuses single and batch deletion with its own message.
        refused("已经被绑定，无法删除", () -> ssps.removeAppSsp(ssp),
                () -> ssps.batchRemoveAppSsp(Set.of(ssp)));
        refused("已经和证书模板绑定，无法删除", () -> psidSsps.removeAppPsidSsp(psidSsp),
                () -> psidSsps.batchRemoveAppPsidSsp(Set.of(psidSsp)));
        refused("已经和证书PSID SSP Range 关联，无法删除", () -> psidRanges.removeAppPsidRange(psidRange),
                () -> psidRanges.batchRemoveAppPsidRange(Set.of(psidRange)));
        refused("已经和PsidSspRange 绑定无法删除", () -> sspRanges.removeSspRange(range),
                () -> sspRanges.batchRemoveSspRange(Set.of(range)));

        // Modifying an SSP replaces its apps, so PSID 32 gives way to 35.
        AppSsp change = AppSsp.builder().name("bsm2").type(2).psids(Set.of(other)).build();
        change.setId(ssp);
        assertTrue(ssps.modifyAppSsp(change));
        assertEquals(Set.of("35"), psids(ssp));
        // A type 2 SSP with an empty app set is still saved.
        AppSsp none = AppSsp.builder().name("none").type(2).psids(Set.of()).build();
        assertTrue(ssps.add(none));
        assertEquals(2, count("v2x_application_ssp"));
        // Removing app relations for an empty set of SSP ids returns false.
        assertFalse(sspApps.removeBySspIds(Set.of()));

        // With the references cleared, every deletion succeeds and the SSP's app relation rows go
        // with it.
        clear("v2x_crt_template_application_relation", "v2x_application_group", "v2x_application_group_relation");
        assertTrue(psidSsps.removeAppPsidSsp(psidSsp));
        assertTrue(ssps.batchRemoveAppSsp(Set.of(ssp, none.getId())));
        assertTrue(psidRanges.removeAppPsidRange(psidRange));
        assertTrue(sspRanges.batchRemoveSspRange(Set.of(range)));
        assertEquals(0, count("v2x_application_ssp") + count("v2x_application_ssp_relation") + count("v2x_psid_ssp")
                + count("v2x_psid_ssp_range") + count("v2x_ssp_range"));
    }
}
