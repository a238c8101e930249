/*
 * Turns a certificate template's application, issue and request permissions into lists of ordered
 * maps. The constructor does all the work. Each app permission becomes a psid/ssp pair. Through
 * addGroups, each application group becomes one map that holds its psid/sspRange pairs plus its
 * chain and end-entity fields. The getters return the lists themselves, not copies.
 */
package cn.com.ixvolio.v2xbase.utils;

import cn.com.ixvolio.v2xbase.entity.vo.AppGroupVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidRangeVo;
import cn.com.ixvolio.v2xbase.entity.vo.AppPsidSspVo;
import cn.com.ixvolio.v2xbase.entity.vo.CertTemplateVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * 证书模板的权限，转换为V2xUtils创建CSR和自签名证书时传入的形式：
 * appPermissions 为 [{"psid", "ssp"}]，
 * issuePermissions / requestPermissions 为 [{"psids": [{"psid", "sspRange"}], "minChainLength", "chainLengthRange", "eeType"}]
 */
@Getter
public class CcsaTemplate {

    private final List<Map<String, Object>> appPermissions = new ArrayList<>();
    private final List<Map<String, Object>> issuePermissions = new ArrayList<>();
    private final List<Map<String, Object>> requestPermissions = new ArrayList<>();

    public CcsaTemplate(CertTemplateVo template) {
        // A null permission list leaves the matching output list empty instead of causing a
        // failure.
        if (template.getAppPermissions() != null) {
            for (AppPsidSspVo psidSsp : template.getAppPermissions()) {
                Map<String, Object> permission = new LinkedHashMap<>();
                // A missing psid or ssp object gives a null value but the key is still present;
                // the map keeps the key order psid, then ssp.
                permission.put("psid", psidSsp.getPsid() == null ? null : psidSsp.getPsid().getPsid());
                permission.put("ssp", psidSsp.getSsp() == null ? null : psidSsp.getSsp().getName());
                appPermissions.add(permission);
            }
        }
        addGroups(template.getCertIssuePermissions(), issuePermissions);
        addGroups(template.getCertRequestPermissions(), requestPermissions);
    }

    /**
     * 应用组转换为组权限：组下的psid及其ssp范围，以及证书链长度和终端类型
     */
    private static void addGroups(List<AppGroupVo> groups, List<Map<String, Object>> permissions) {
        if (groups == null) {
            return;
        }
        for (AppGroupVo group : groups) {
            // Each group gets its own psids list, so a group with no ranges still produces an
            // entry with an empty list. For example, two groups give two entries.
            List<Map<String, Object>> psids = new ArrayList<>();
            if (group.getPsidRangeList() != null) {
                for (AppPsidRangeVo range : group.getPsidRangeList()) {
                    Map<String, Object> psid = new LinkedHashMap<>();
                    psid.put("psid", range.getPsid() == null ? null : range.getPsid().getPsid());
                    // Here the range's ssp content is used, whereas app permissions take the SSP
                    // object's name.
                    psid.put("sspRange", range.getSspRange() == null ? null : range.getSspRange().getSsp());
                    psids.add(psid);
                }
            }
            Map<String, Object> permission = new LinkedHashMap<>();
            permission.put("psids", psids);
            permission.put("minChainLength", group.getMinChainLength());
            permission.put("chainLengthRange", group.getChainLengthRange());
            permission.put("eeType", group.getEeType());
            permissions.add(permission);
        }
    }
}
