/*
 * Holds the editable attributes of a user for an update request: contact, name, description,
 * citiid, certificate content, group membership and four account-status flags. It extends BaseForm
 * typed with the User entity, which pairs the form with that persistent type. The four Boolean
 * flags start as true, so a form built without setting them describes an enabled, unexpired,
 * unlocked account with unexpired credentials. Each flag can still be set to false or null. The
 * getters and setters only read and write fields, and equals, hashCode and toString walk the same
 * ten fields in the same order.
 */
package cn.com.ixvolio.v2xbase.entity.form;

import cn.com.ixvolio.v2xbase.entity.po.User;

import com.springboot.cloud.common.web.entity.form.BaseForm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

@ApiModel
public class UserUpdateForm extends BaseForm<User> {

    /**
     * No validation constraint is declared on any field of this form, so empty or null strings are
     * kept as given.
     */
    @ApiModelProperty("用户手机号")
    private String contact;

    @ApiModelProperty("用户姓名")
    private String name;

    @ApiModelProperty("用户描述")
    private String descr;

    @ApiModelProperty("身份证号")
    private String citiid;

    @ApiModelProperty("用户数字证书")
    private String crt;

    /**
     * Group ids form an unordered set, so duplicates collapse when the caller builds it. Null and
     * an empty set are distinct values: in hashCode null contributes 43 while an empty set
     * contributes 0, and equals never matches them.
     */
    @ApiModelProperty("业务员所属的用户组")
    private Set<String> groupIds;

    /**
     * Defaults to true when the form is created. Because the type is Boolean and not boolean, it
     * can also hold null, which equals and hashCode treat as a value of its own.
     */
    @ApiModelProperty("用户状态，true为可用")
    private Boolean enabled = true;

    @ApiModelProperty("用户账号是否过期，true为未过期")
    private Boolean accountNonExpired = true;

    @ApiModelProperty("用户密码是否过期，true为未过期")
    private Boolean credentialsNonExpired = true;

    /**
     * Shares the true default and the null handling of the other three flags. All four use true
     * for the unrestricted state, so false marks expired, locked or disabled.
     */
    @ApiModelProperty("用户账号是否被锁定，true为未锁定")
    private Boolean accountNonLocked = true;

    public String getContact() {
        return this.contact;
    }

    public String getName() {
        return this.name;
    }

    public String getDescr() {
        return this.descr;
    }

    public String getCitiid() {
        return this.citiid;
    }

    public String getCrt() {
        return this.crt;
    }

    public Set<String> getGroupIds() {
        return this.groupIds;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Boolean getAccountNonExpired() {
        return this.accountNonExpired;
    }

    public Boolean getCredentialsNonExpired() {
        return this.credentialsNonExpired;
    }

    public Boolean getAccountNonLocked() {
        return this.accountNonLocked;
    }

    public void setContact(final String contact) {
        this.contact = contact;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDescr(final String descr) {
        this.descr = descr;
    }

    public void setCitiid(final String citiid) {
        this.citiid = citiid;
    }

    public void setCrt(final String crt) {
        this.crt = crt;
    }

    /**
     * Stores the caller's set reference, so changes made to that set afterwards show up in this
     * form and in its equals and hashCode.
     */
    public void setGroupIds(final Set<String> groupIds) {
        this.groupIds = groupIds;
    }

    /**
     * Accepts null, which replaces the true default; code that unboxes getEnabled into a boolean
     * throws NullPointerException in that case.
     */
    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public void setAccountNonExpired(final Boolean accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    public void setCredentialsNonExpired(final Boolean credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public void setAccountNonLocked(final Boolean accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    /**
     * Compares all ten fields, with null matching only null. Fields held in BaseForm take no part
     * in the comparison.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserUpdateForm)) {
            return false;
        }
        final UserUpdateForm other = (UserUpdateForm) o;
        // Asking the other side's canEqual keeps the relation symmetric when a subclass narrows
        // canEqual to its own type.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$contact = this.getContact();
        final Object other$contact = other.getContact();
        if (this$contact == null ? other$contact != null : !this$contact.equals(other$contact)) {
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        final Object this$descr = this.getDescr();
        final Object other$descr = other.getDescr();
        if (this$descr == null ? other$descr != null : !this$descr.equals(other$descr)) {
            return false;
        }
        final Object this$citiid = this.getCitiid();
        final Object other$citiid = other.getCitiid();
        if (this$citiid == null ? other$citiid != null : !this$citiid.equals(other$citiid)) {
            return false;
        }
        final Object this$crt = this.getCrt();
        final Object other$crt = other.getCrt();
        if (this$crt == null ? other$crt != null : !this$crt.equals(other$crt)) {
            return false;
        }
        final Object this$groupIds = this.getGroupIds();
        final Object other$groupIds = other.getGroupIds();
        if (this$groupIds == null ? other$groupIds != null : !this$groupIds.equals(other$groupIds)) {
            return false;
        }
        final Object this$enabled = this.getEnabled();
        final Object other$enabled = other.getEnabled();
        // Boolean.equals compares values, so two separately boxed true values match, while a null
        // flag never matches true or false.
        if (this$enabled == null ? other$enabled != null : !this$enabled.equals(other$enabled)) {
            return false;
        }
        final Object this$accountNonExpired = this.getAccountNonExpired();
        final Object other$accountNonExpired = other.getAccountNonExpired();
        if (this$accountNonExpired == null ? other$accountNonExpired != null : !this$accountNonExpired.equals(other$accountNonExpired)) {
            return false;
        }
        final Object this$credentialsNonExpired = this.getCredentialsNonExpired();
        final Object other$credentialsNonExpired = other.getCredentialsNonExpired();
        if (this$credentialsNonExpired == null ? other$credentialsNonExpired != null : !this$credentialsNonExpired.equals(other$credentialsNonExpired)) {
            return false;
        }
        final Object this$accountNonLocked = this.getAccountNonLocked();
        final Object other$accountNonLocked = other.getAccountNonLocked();
        if (this$accountNonLocked == null ? other$accountNonLocked != null : !this$accountNonLocked.equals(other$accountNonLocked)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds fields should override this so that its instances and plain
     * UserUpdateForm instances never compare equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof UserUpdateForm;
    }

    /**
     * Multiplies the running total by 59 and adds each field's hash, with 43 for null.
     * Boolean.hashCode gives 1231 for true and 1237 for false, so flipping only accountNonLocked,
     * the last field, changes the result by exactly 6. A flag earlier in the order has its
     * difference multiplied by 59 for each field that follows it, with silent int wrap-around.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $contact = this.getContact();
        result = result * PRIME + (($contact == null) ? 43 : $contact.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + (($name == null) ? 43 : $name.hashCode());
        final Object $descr = this.getDescr();
        result = result * PRIME + (($descr == null) ? 43 : $descr.hashCode());
        final Object $citiid = this.getCitiid();
        result = result * PRIME + (($citiid == null) ? 43 : $citiid.hashCode());
        final Object $crt = this.getCrt();
        result = result * PRIME + (($crt == null) ? 43 : $crt.hashCode());
        final Object $groupIds = this.getGroupIds();
        result = result * PRIME + (($groupIds == null) ? 43 : $groupIds.hashCode());
        final Object $enabled = this.getEnabled();
        result = result * PRIME + (($enabled == null) ? 43 : $enabled.hashCode());
        final Object $accountNonExpired = this.getAccountNonExpired();
        result = result * PRIME + (($accountNonExpired == null) ? 43 : $accountNonExpired.hashCode());
        final Object $credentialsNonExpired = this.getCredentialsNonExpired();
        result = result * PRIME + (($credentialsNonExpired == null) ? 43 : $credentialsNonExpired.hashCode());
        final Object $accountNonLocked = this.getAccountNonLocked();
        result = result * PRIME + (($accountNonLocked == null) ? 43 : $accountNonLocked.hashCode());
        return result;
    }

    /**
     * Prints each flag as true, false or null, and prints the group set and all strings in full.
     */
    @Override
    public String toString() {
        return "UserUpdateForm(contact=" + this.getContact() + ", name=" + this.getName() + ", descr=" + this.getDescr() + ", citiid=" + this.getCitiid() + ", crt=" + this.getCrt() + ", groupIds=" + this.getGroupIds() + ", enabled=" + this.getEnabled() + ", accountNonExpired=" + this.getAccountNonExpired() + ", credentialsNonExpired=" + this.getCredentialsNonExpired() + ", accountNonLocked=" + this.getAccountNonLocked() + ")";
    }
}
