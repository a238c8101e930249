/*
 * Carries user group input for a Group form: a privilege string, a name, a description, and two
 * sets of role ids and resource ids. Bean-validation annotations mark which fields a request must
 * fill. equals, hashCode and toString cover all five fields through their getters.
 */
package cn.com.ixvolio.v2xbase.entity.form;

import cn.com.ixvolio.v2xbase.entity.po.Group;

import com.springboot.cloud.common.web.entity.form.BaseForm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

@ApiModel
public class GroupForm extends BaseForm<Group> {

    /**
     * privilege has no constraint, so it may be null or empty.
     */
    @ApiModelProperty("权限内容")
    private String privilege;

    @NotBlank(message = "用户组名称不能为空")
    @ApiModelProperty("用户组名称")
    private String name;

    @ApiModelProperty("用户组描述")
    private String descr;

    @NotEmpty(message = "添加用户组必须添加权限参数")
    @ApiModelProperty("用户组对应的权限，只有管理员可以操作用户组")
    private Set<String> roleIds;

    /**
     * Follows the same rule as roleIds: at least one resource id is required, and the individual
     * ids are not checked.
     */
    @NotEmpty(message = "添加用户组必须添加资源参数")
    @ApiModelProperty("用户组包含的资源")
    private Set<String> resourceIds;

    public String getPrivilege() {
        return privilege;
    }

    public String getName() {
        return name;
    }

    public String getDescr() {
        return descr;
    }

    public Set<String> getRoleIds() {
        return roleIds;
    }

    public Set<String> getResourceIds() {
        return resourceIds;
    }

    public void setPrivilege(final String privilege) {
        this.privilege = privilege;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDescr(final String descr) {
        this.descr = descr;
    }

    public void setRoleIds(final Set<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setResourceIds(final Set<String> resourceIds) {
        this.resourceIds = resourceIds;
    }

    /**
     * All five fields must match, with null matching only null. The id sets compare by contents,
     * so the order of ids in a request never matters.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GroupForm)) {
            return false;
        }
        final GroupForm other = (GroupForm) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$privilege = getPrivilege();
        final Object other$privilege = other.getPrivilege();
        if (this$privilege == null ? other$privilege != null : !this$privilege.equals(other$privilege)) {
            return false;
        }
        final Object this$name = getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        final Object this$descr = getDescr();
        final Object other$descr = other.getDescr();
        if (this$descr == null ? other$descr != null : !this$descr.equals(other$descr)) {
            return false;
        }
        final Object this$roleIds = getRoleIds();
        final Object other$roleIds = other.getRoleIds();
        if (this$roleIds == null ? other$roleIds != null : !this$roleIds.equals(other$roleIds)) {
            return false;
        }
        final Object this$resourceIds = getResourceIds();
        final Object other$resourceIds = other.getResourceIds();
        if (this$resourceIds == null ? other$resourceIds != null : !this$resourceIds.equals(other$resourceIds)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GroupForm;
    }

    /**
     * With every field null the value runs 1, 102, 6061, 357642 and onward. A set contributes the
     * sum of its elements' hashes, so equal sets hash alike whatever their order.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $privilege = getPrivilege();
        result = result * PRIME + ($privilege == null ? 43 : $privilege.hashCode());
        final Object $name = getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $descr = getDescr();
        result = result * PRIME + ($descr == null ? 43 : $descr.hashCode());
        final Object $roleIds = getRoleIds();
        result = result * PRIME + ($roleIds == null ? 43 : $roleIds.hashCode());
        final Object $resourceIds = getResourceIds();
        result = result * PRIME + ($resourceIds == null ? 43 : $resourceIds.hashCode());
        return result;
    }

    /**
     * Sets print in their own iteration order, which may differ between two forms that are equal.
     */
    @Override
    public String toString() {
        return "GroupForm(privilege=" + getPrivilege() + ", name=" + getName() + ", descr=" + getDescr() + ", roleIds=" + getRoleIds() + ", resourceIds=" + getResourceIds() + ")";
    }
}
