/*
 * Carries the filter criteria for a user search: name, citiid and contact strings, sets of role,
 * parent-role and group ids, certificate content, and a creation-time window given by two dates.
 * It extends BaseQueryForm typed with UserQueryParam, which pairs this form with that parameter
 * type. The two date fields are bound from ISO date text and checked with @Past during bean
 * validation; every other field is stored exactly as the caller passes it. equals, hashCode and
 * toString all read the same nine fields through their getters in the same order, so a new field
 * must be added to all three to keep them consistent.
 */
package cn.com.ixvolio.v2xbase.entity.form;

import cn.com.ixvolio.v2xbase.entity.param.UserQueryParam;

import com.springboot.cloud.common.web.entity.form.BaseQueryForm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Set;

import javax.validation.constraints.Past;

import org.springframework.format.annotation.DateTimeFormat;

@ApiModel
public class UserQueryForm extends BaseQueryForm<UserQueryParam> {

    /**
     * No format, length or non-null constraint is declared on the string criteria, so empty text
     * and null both reach the query as given.
     */
    @ApiModelProperty("用户名")
    private String name;

    @ApiModelProperty("身份证号")
    private String citiid;

    @ApiModelProperty("手机号")
    private String contact;

    /**
     * 权限列表
     */
    @ApiModelProperty("权限列表")
    private Set<String> roleIds;

    /**
     * 父权限列表
     */
    private Set<String> parentRoleIds;

    /**
     * 用户组列表
     */
    private Set<String> groupIds;

    /**
     * 证书内容
     */
    @ApiModelProperty("证书内容")
    private String crt;

    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    @Past(message = "查询开始时间必须小于当前日期")
    @ApiModelProperty("查询开始时间")
    private Date createdTimeStart;

    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    @Past(message = "查询结束时间必须小于当前日期")
    @ApiModelProperty("查询结束时间")
    private Date createdTimeEnd;

    public String getName() {
        return name;
    }

    public String getCitiid() {
        return citiid;
    }

    public String getContact() {
        return contact;
    }

    public Set<String> getRoleIds() {
        return roleIds;
    }

    public Set<String> getParentRoleIds() {
        return parentRoleIds;
    }

    public Set<String> getGroupIds() {
        return groupIds;
    }

    public String getCrt() {
        return crt;
    }

    public Date getCreatedTimeStart() {
        return createdTimeStart;
    }

    public Date getCreatedTimeEnd() {
        return createdTimeEnd;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCitiid(final String citiid) {
        this.citiid = citiid;
    }

    public void setContact(final String contact) {
        this.contact = contact;
    }

    /**
     * Stores the caller's set itself, not a copy, so later changes to that set change this form's
     * equals and hashCode results.
     */
    public void setRoleIds(final Set<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setParentRoleIds(final Set<String> parentRoleIds) {
        this.parentRoleIds = parentRoleIds;
    }

    public void setGroupIds(final Set<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setCrt(final String crt) {
        this.crt = crt;
    }

    public void setCreatedTimeStart(final Date createdTimeStart) {
        this.createdTimeStart = createdTimeStart;
    }

    public void setCreatedTimeEnd(final Date createdTimeEnd) {
        this.createdTimeEnd = createdTimeEnd;
    }

    /**
     * Two forms are equal only when all nine fields match, with null matching only null. State
     * held in BaseQueryForm is never compared, so forms that differ only in inherited fields still
     * count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserQueryForm)) {
            return false;
        }
        final UserQueryForm other = (UserQueryForm) o;
        // Asking the other object's canEqual keeps equality symmetric. If a subclass overrides
        // canEqual to accept only its own type, then a.equals(b) and b.equals(a) are both false.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        final Object this$citiid = this.getCitiid();
        final Object other$citiid = other.getCitiid();
        if (this$citiid == null ? other$citiid != null : !this$citiid.equals(other$citiid)) {
            return false;
        }
        final Object this$contact = this.getContact();
        final Object other$contact = other.getContact();
        if (this$contact == null ? other$contact != null : !this$contact.equals(other$contact)) {
            return false;
        }
        final Object this$roleIds = this.getRoleIds();
        final Object other$roleIds = other.getRoleIds();
        // Set.equals compares contents, so {"a","b"} and {"b","a"} match whatever Set
        // implementation or iteration order each side uses.
        if (this$roleIds == null ? other$roleIds != null : !this$roleIds.equals(other$roleIds)) {
            return false;
        }
        final Object this$parentRoleIds = this.getParentRoleIds();
        final Object other$parentRoleIds = other.getParentRoleIds();
        if (this$parentRoleIds == null ? other$parentRoleIds != null : !this$parentRoleIds.equals(other$parentRoleIds)) {
            return false;
        }
        final Object this$groupIds = this.getGroupIds();
        final Object other$groupIds = other.getGroupIds();
        if (this$groupIds == null ? other$groupIds != null : !this$groupIds.equals(other$groupIds)) {
            return false;
        }
        final Object this$crt = this.getCrt();
        final Object other$crt = other.getCrt();
        if (this$crt == null ? other$crt != null : !this$crt.equals(other$crt)) {
            return false;
        }
        final Object this$createdTimeStart = this.getCreatedTimeStart();
        final Object other$createdTimeStart = other.getCreatedTimeStart();
        // Date.equals compares millisecond timestamps, so two dates on the same day but at
        // different times do not match.
        if (this$createdTimeStart == null ? other$createdTimeStart != null : !this$createdTimeStart.equals(other$createdTimeStart)) {
            return false;
        }
        final Object this$createdTimeEnd = this.getCreatedTimeEnd();
        final Object other$createdTimeEnd = other.getCreatedTimeEnd();
        if (this$createdTimeEnd == null ? other$createdTimeEnd != null : !this$createdTimeEnd.equals(other$createdTimeEnd)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds fields should override this so that instances of this class never
     * compare equal to it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof UserQueryForm;
    }

    /**
     * Folds each field into an int by multiplying the running total by 59 and adding the field's
     * hash, or 43 when the field is null. For example, a null name and then a null citiid give
     * 1*59+43 = 102, then 102*59+43 = 6061. int overflow wraps silently, and because the fields
     * are the same as in equals, equal forms always hash alike.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $name = this.getName();
        result = result * PRIME + (($name == null) ? 43 : $name.hashCode());
        final Object $citiid = this.getCitiid();
        result = result * PRIME + (($citiid == null) ? 43 : $citiid.hashCode());
        final Object $contact = this.getContact();
        result = result * PRIME + (($contact == null) ? 43 : $contact.hashCode());
        final Object $roleIds = this.getRoleIds();
        // Set.hashCode sums the element hashes, so it does not depend on iteration order, which
        // matches the content-based Set.equals.
        result = result * PRIME + (($roleIds == null) ? 43 : $roleIds.hashCode());
        final Object $parentRoleIds = this.getParentRoleIds();
        result = result * PRIME + (($parentRoleIds == null) ? 43 : $parentRoleIds.hashCode());
        final Object $groupIds = this.getGroupIds();
        result = result * PRIME + (($groupIds == null) ? 43 : $groupIds.hashCode());
        final Object $crt = this.getCrt();
        result = result * PRIME + (($crt == null) ? 43 : $crt.hashCode());
        final Object $createdTimeStart = this.getCreatedTimeStart();
        result = result * PRIME + (($createdTimeStart == null) ? 43 : $createdTimeStart.hashCode());
        final Object $createdTimeEnd = this.getCreatedTimeEnd();
        result = result * PRIME + (($createdTimeEnd == null) ? 43 : $createdTimeEnd.hashCode());
        return result;
    }

    /**
     * String concatenation prints null fields as "null" and renders sets and dates through their
     * own toString; certificate content and the other strings appear in full.
     */
    @Override
    public String toString() {
        return "UserQueryForm(name=" + this.getName() + ", citiid=" + this.getCitiid() + ", contact=" + this.getContact() + ", roleIds=" + this.getRoleIds() + ", parentRoleIds=" + this.getParentRoleIds() + ", groupIds=" + this.getGroupIds() + ", crt=" + this.getCrt() + ", createdTimeStart=" + this.getCreatedTimeStart() + ", createdTimeEnd=" + this.getCreatedTimeEnd() + ")";
    }
}
