/*
 * Holds one row of the v2x_users table plus data attached to a user in memory: role and group ids,
 * menus, groups, resources, a HostcstoreVo, a token and a salt. MyBatis-Plus maps the nine plain
 * fields to columns and skips the eight marked exist = false, so only other code fills those.
 * Objects come from the no-arg constructor and setters, the all-args constructor, or the nested
 * builder, whose build() passes every pending value to that constructor. equals, hashCode and
 * toString walk the same seventeen fields in declaration order, and none of them reads state
 * inherited from BasePo.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import cn.com.ixvolio.v2xbase.entity.vo.HostcstoreVo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;

import java.util.List;
import java.util.Set;

@TableName("v2x_users")
public class User extends  BasePo{

    private String name;

    private String descr;

    private String crt;

    private String contact;

    private String citiid;

    /**
     * Boolean wrappers rather than primitives let each of these four flags be null, meaning unset;
     * equals and hashCode treat null as its own value, so null and FALSE compare unequal.
     */
    private Boolean enabled;

    private Boolean accountNonExpired;

    private Boolean credentialsNonExpired;

    private Boolean accountNonLocked;

    /**
     * Fields marked exist = false from here down are left out of the SQL MyBatis-Plus generates,
     * so a user read from the table has them null until other code sets them, and setting them
     * never writes to v2x_users.
     */
    @TableField(exist = false)
    private Set<String> roleIds;
    @TableField(exist = false)
    private Set<String> groupIds;
    @TableField(exist = false)
    private List<Menu> menus;
    @TableField(exist = false)
    private List<Group> groups;
    @TableField(exist = false)
    private List<Resource> resources;
    /**
     * A single related object rather than a list; equals and hashCode hand it to HostcstoreVo's
     * own equals and hashCode.
     */
    @TableField(exist = false)
    private HostcstoreVo hostcstoreVo;
    /**
     * Held in memory only and never stored in the table, yet it still takes part in equals,
     * hashCode and toString like any other field.
     */
    @TableField(exist = false)
    private String token;
    @TableField(exist = false)
    private String salt;

    /**
     * Returns a new, empty builder on each call; the builder's constructor is package-private, so
     * code outside this package has to start here.
     */
    public static User.UserBuilder builder() {
        return new User.UserBuilder();
    }

    public String getName() {
        return this.name;
    }

    public String getDescr() {
        return this.descr;
    }

    public String getCrt() {
        return this.crt;
    }

    public String getContact() {
        return this.contact;
    }

    public String getCitiid() {
        return this.citiid;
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

    /**
     * Returns the stored set itself, not a copy, so changes made through it alter this user and
     * its hash code.
     */
    public Set<String> getRoleIds() {
        return this.roleIds;
    }

    public Set<String> getGroupIds() {
        return this.groupIds;
    }

    public List<Menu> getMenus() {
        return this.menus;
    }

    public List<Group> getGroups() {
        return this.groups;
    }

    public List<Resource> getResources() {
        return this.resources;
    }

    public HostcstoreVo getHostcstoreVo() {
        return this.hostcstoreVo;
    }

    public String getToken() {
        return this.token;
    }

    public String getSalt() {
        return this.salt;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDescr(final String descr) {
        this.descr = descr;
    }

    public void setCrt(final String crt) {
        this.crt = crt;
    }

    public void setContact(final String contact) {
        this.contact = contact;
    }

    public void setCitiid(final String citiid) {
        this.citiid = citiid;
    }

    /**
     * Accepts null as well as TRUE and FALSE; nothing in this class turns null into a default.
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
     * Stores the caller's set by reference, so later changes the caller makes to that set show
     * through this user.
     */
    public void setRoleIds(final Set<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setGroupIds(final Set<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setMenus(final List<Menu> menus) {
        this.menus = menus;
    }

    public void setGroups(final List<Group> groups) {
        this.groups = groups;
    }

    public void setResources(final List<Resource> resources) {
        this.resources = resources;
    }

    public void setHostcstoreVo(final HostcstoreVo hostcstoreVo) {
        this.hostcstoreVo = hostcstoreVo;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setSalt(final String salt) {
        this.salt = salt;
    }

    /**
     * Two users are equal when every one of the seventeen fields declared here matches, with null
     * matching only null; the first mismatch returns false at once without looking at the
     * remaining fields. Collection fields compare through their own equals, so role ids {a, b}
     * match another set holding the same ids in any order.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof User)) {
            return false;
        } else {
            User other = (User)o;
            // canEqual is asked of the other object, so a subclass that overrides it to accept
            // only its own type refuses equality with a plain User from either side, which keeps
            // equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // In each labelled block a match breaks out past the return false, while reaching
                // the end of the block means the values differ; the unlabelled checks below run
                // the same test with the conditions negated.
                nameMatches: {
                    Object this$name = this.getName();
                    Object other$name = other.getName();
                    if (this$name == null) {
                        if (other$name == null) {
                            break nameMatches;
                        }
                    } else if (this$name.equals(other$name)) {
                        break nameMatches;
                    }

                    return false;
                }

                Object this$descr = this.getDescr();
                Object other$descr = other.getDescr();
                if (this$descr == null) {
                    if (other$descr != null) {
                        return false;
                    }
                } else if (!this$descr.equals(other$descr)) {
                    return false;
                }

                Object this$crt = this.getCrt();
                Object other$crt = other.getCrt();
                if (this$crt == null) {
                    if (other$crt != null) {
                        return false;
                    }
                } else if (!this$crt.equals(other$crt)) {
                    return false;
                }

                contactMatches: {
                    Object this$contact = this.getContact();
                    Object other$contact = other.getContact();
                    if (this$contact == null) {
                        if (other$contact == null) {
                            break contactMatches;
                        }
                    } else if (this$contact.equals(other$contact)) {
                        break contactMatches;
                    }

                    return false;
                }

                Object this$citiid = this.getCitiid();
                Object other$citiid = other.getCitiid();
                if (this$citiid == null) {
                    if (other$citiid != null) {
                        return false;
                    }
                } else if (!this$citiid.equals(other$citiid)) {
                    return false;
                }

                enabledMatches: {
                    Object this$enabled = this.getEnabled();
                    Object other$enabled = other.getEnabled();
                    if (this$enabled == null) {
                        if (other$enabled == null) {
                            break enabledMatches;
                        }
                    } else if (this$enabled.equals(other$enabled)) {
                        break enabledMatches;
                    }

                    return false;
                }

                accountNonExpiredMatches:
                {
                    Object this$accountNonExpired = this.getAccountNonExpired();
                    Object other$accountNonExpired = other.getAccountNonExpired();
                    if (this$accountNonExpired == null) {
                        if (other$accountNonExpired == null) {
                            break accountNonExpiredMatches;
                        }
                    } else if (this$accountNonExpired.equals(other$accountNonExpired)) {
                        break accountNonExpiredMatches;
                    }

                    return false;
                }

                credentialsNonExpiredMatches:
                {
                    Object this$credentialsNonExpired = this.getCredentialsNonExpired();
                    Object other$credentialsNonExpired = other.getCredentialsNonExpired();
                    if (this$credentialsNonExpired == null) {
                        if (other$credentialsNonExpired == null) {
                            break credentialsNonExpiredMatches;
                        }
                    } else if (this$credentialsNonExpired.equals(other$credentialsNonExpired)) {
                        break credentialsNonExpiredMatches;
                    }

                    return false;
                }

                Object this$accountNonLocked = this.getAccountNonLocked();
                Object other$accountNonLocked = other.getAccountNonLocked();
                if (this$accountNonLocked == null) {
                    if (other$accountNonLocked != null) {
                        return false;
                    }
                } else if (!this$accountNonLocked.equals(other$accountNonLocked)) {
                    return false;
                }

                // Whether two role or group id sets match depends only on the strings they
                // contain, not on the concrete Set class either side uses.
                roleIdsMatch:
                {
                    Object this$roleIds = this.getRoleIds();
                    Object other$roleIds = other.getRoleIds();
                    if (this$roleIds == null) {
                        if (other$roleIds == null) {
                            break roleIdsMatch;
                        }
                    } else if (this$roleIds.equals(other$roleIds)) {
                        break roleIdsMatch;
                    }

                    return false;
                }

                groupIdsMatch:
                {
                    Object this$groupIds = this.getGroupIds();
                    Object other$groupIds = other.getGroupIds();
                    if (this$groupIds == null) {
                        if (other$groupIds == null) {
                            break groupIdsMatch;
                        }
                    } else if (this$groupIds.equals(other$groupIds)) {
                        break groupIdsMatch;
                    }

                    return false;
                }

                // Lists compare position by position, so the same menus in a different order make
                // two users unequal; Menu's own equals decides whether two entries match.
                Object this$menus = this.getMenus();
                Object other$menus = other.getMenus();
                if (this$menus == null) {
                    if (other$menus != null) {
                        return false;
                    }
                } else if (!this$menus.equals(other$menus)) {
                    return false;
                }

                Object this$groups = this.getGroups();
                Object other$groups = other.getGroups();
                if (this$groups == null) {
                    if (other$groups != null) {
                        return false;
                    }
                } else if (!this$groups.equals(other$groups)) {
                    return false;
                }

                resourcesMatch: {
                    Object this$resources = this.getResources();
                    Object other$resources = other.getResources();
                    if (this$resources == null) {
                        if (other$resources == null) {
                            break resourcesMatch;
                        }
                    } else if (this$resources.equals(other$resources)) {
                        break resourcesMatch;
                    }

                    return false;
                }

                hostcstoreVoMatches: {
                    Object this$hostcstoreVo = this.getHostcstoreVo();
                    Object other$hostcstoreVo = other.getHostcstoreVo();
                    if (this$hostcstoreVo == null) {
                        if (other$hostcstoreVo == null) {
                            break hostcstoreVoMatches;
                        }
                    } else if (this$hostcstoreVo.equals(other$hostcstoreVo)) {
                        break hostcstoreVoMatches;
                    }

                    return false;
                }

                Object this$token = this.getToken();
                Object other$token = other.getToken();
                if (this$token == null) {
                    if (other$token != null) {
                        return false;
                    }
                } else if (!this$token.equals(other$token)) {
                    return false;
                }

                Object this$salt = this.getSalt();
                Object other$salt = other.getSalt();
                if (this$salt == null) {
                    if (other$salt != null) {
                        return false;
                    }
                } else if (!this$salt.equals(other$salt)) {
                    return false;
                }

                // Reached only after all seventeen comparisons have passed.
                return true;
            }
        }
    }

    /**
     * Accepts User and any subclass; a subclass overriding this is how it can refuse equality with
     * a plain User.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof User;
    }

    @Override
    public int hashCode() {
        // Folds the same seventeen fields that equals compares, so equal users always get equal
        // hash codes. Each step multiplies the running value by 59 and adds the field's hash, or
        // 43 for null; with name and descr both null the first two steps give 1*59+43 = 102 and
        // 102*59+43 = 6061. Overflow wraps around in int arithmetic, which only changes the value,
        // not the equal-objects-equal-hashes rule.
        int PRIME = 59;
        int result = 1;
        Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        Object $descr = this.getDescr();
        result = result * PRIME + ($descr == null ? 43 : $descr.hashCode());
        Object $crt = this.getCrt();
        result = result * PRIME + ($crt == null ? 43 : $crt.hashCode());
        Object $contact = this.getContact();
        result = result * PRIME + ($contact == null ? 43 : $contact.hashCode());
        Object $citiid = this.getCitiid();
        result = result * PRIME + ($citiid == null ? 43 : $citiid.hashCode());
        Object $enabled = this.getEnabled();
        result = result * PRIME + ($enabled == null ? 43 : $enabled.hashCode());
        Object $accountNonExpired = this.getAccountNonExpired();
        result = result * PRIME + ($accountNonExpired == null ? 43 : $accountNonExpired.hashCode());
        Object $credentialsNonExpired = this.getCredentialsNonExpired();
        result = result * PRIME + ($credentialsNonExpired == null ? 43 : $credentialsNonExpired.hashCode());
        Object $accountNonLocked = this.getAccountNonLocked();
        result = result * PRIME + ($accountNonLocked == null ? 43 : $accountNonLocked.hashCode());
        // Because mutable collections feed the hash, a user held in a HashSet or used as a HashMap
        // key cannot be found again after its roleIds, groupIds, menus, groups or resources
        // change.
        Object $roleIds = this.getRoleIds();
        result = result * PRIME + ($roleIds == null ? 43 : $roleIds.hashCode());
        Object $groupIds = this.getGroupIds();
        result = result * PRIME + ($groupIds == null ? 43 : $groupIds.hashCode());
        Object $menus = this.getMenus();
        result = result * PRIME + ($menus == null ? 43 : $menus.hashCode());
        Object $groups = this.getGroups();
        result = result * PRIME + ($groups == null ? 43 : $groups.hashCode());
        Object $resources = this.getResources();
        result = result * PRIME + ($resources == null ? 43 : $resources.hashCode());
        Object $hostcstoreVo = this.getHostcstoreVo();
        result = result * PRIME + ($hostcstoreVo == null ? 43 : $hostcstoreVo.hashCode());
        Object $token = this.getToken();
        result = result * PRIME + ($token == null ? 43 : $token.hashCode());
        Object $salt = this.getSalt();
        result = result * PRIME + ($salt == null ? 43 : $salt.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field declared here in declaration order, token and salt included, with
        // null shown as the text null and nested collections rendered by their own toString;
        // fields inherited from BasePo are not printed.
        return "User(name=" + this.getName() + ", descr=" + this.getDescr() + ", crt=" + this.getCrt() + ", contact=" + this.getContact() + ", citiid=" + this.getCitiid() + ", enabled=" + this.getEnabled() + ", accountNonExpired=" + this.getAccountNonExpired() + ", credentialsNonExpired=" + this.getCredentialsNonExpired() + ", accountNonLocked=" + this.getAccountNonLocked() + ", roleIds=" + this.getRoleIds() + ", groupIds=" + this.getGroupIds() + ", menus=" + this.getMenus() + ", groups=" + this.getGroups() + ", resources=" + this.getResources() + ", hostcstoreVo=" + this.getHostcstoreVo() + ", token=" + this.getToken() + ", salt=" + this.getSalt() + ")";
    }

    /**
     * Leaves every field null, collections included, so callers must check for null before
     * iterating roleIds, menus or the other lists.
     */
    public User() {
    }

    /**
     * Assigns the arguments in declaration order with no checks or copies; many neighbouring
     * parameters share the type String or Boolean, so swapping two of them still compiles, whereas
     * the builder names each value.
     */
    public User(final String name, final String descr, final String crt, final String contact, final String citiid, final Boolean enabled, final Boolean accountNonExpired, final Boolean credentialsNonExpired, final Boolean accountNonLocked, final Set<String> roleIds, final Set<String> groupIds, final List<Menu> menus, final List<Group> groups, final List<Resource> resources, final HostcstoreVo hostcstoreVo, final String token, final String salt) {
        this.name = name;
        this.descr = descr;
        this.crt = crt;
        this.contact = contact;
        this.citiid = citiid;
        this.enabled = enabled;
        this.accountNonExpired = accountNonExpired;
        this.credentialsNonExpired = credentialsNonExpired;
        this.accountNonLocked = accountNonLocked;
        this.roleIds = roleIds;
        this.groupIds = groupIds;
        this.menus = menus;
        this.groups = groups;
        this.resources = resources;
        this.hostcstoreVo = hostcstoreVo;
        this.token = token;
        this.salt = salt;
    }

    /**
     * Collects values one named call at a time and creates the User only in build(); any value
     * never set stays null in the result. Each setter returns this so calls chain, e.g.
     * User.builder().name(n).enabled(true).build().
     */
    public static class UserBuilder {
        private String name;
        private String descr;
        private String crt;
        private String contact;
        private String citiid;
        private Boolean enabled;
        private Boolean accountNonExpired;
        private Boolean credentialsNonExpired;
        private Boolean accountNonLocked;
        private Set<String> roleIds;
        private Set<String> groupIds;
        private List<Menu> menus;
        private List<Group> groups;
        private List<Resource> resources;
        private HostcstoreVo hostcstoreVo;
        private String token;
        private String salt;

        /**
         * Package-private, so code outside this package gets a builder only through
         * User.builder().
         */
        UserBuilder() {
        }

        public UserBuilder name(final String name) {
            this.name = name;
            return this;
        }

        public UserBuilder descr(final String descr) {
            this.descr = descr;
            return this;
        }

        public UserBuilder crt(final String crt) {
            this.crt = crt;
            return this;
        }

        public UserBuilder contact(final String contact) {
            this.contact = contact;
            return this;
        }

        public UserBuilder citiid(final String citiid) {
            this.citiid = citiid;
            return this;
        }

        public UserBuilder enabled(final Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public UserBuilder accountNonExpired(final Boolean accountNonExpired) {
            this.accountNonExpired = accountNonExpired;
            return this;
        }

        public UserBuilder credentialsNonExpired(final Boolean credentialsNonExpired) {
            this.credentialsNonExpired = credentialsNonExpired;
            return this;
        }

        public UserBuilder accountNonLocked(final Boolean accountNonLocked) {
            this.accountNonLocked = accountNonLocked;
            return this;
        }

        /**
         * Keeps a reference to the given set, so every User later built from this builder shares
         * that same set object.
         */
        public UserBuilder roleIds(final Set<String> roleIds) {
            this.roleIds = roleIds;
            return this;
        }

        public UserBuilder groupIds(final Set<String> groupIds) {
            this.groupIds = groupIds;
            return this;
        }

        public UserBuilder menus(final List<Menu> menus) {
            this.menus = menus;
            return this;
        }

        public UserBuilder groups(final List<Group> groups) {
            this.groups = groups;
            return this;
        }

        public UserBuilder resources(final List<Resource> resources) {
            this.resources = resources;
            return this;
        }

        public UserBuilder hostcstoreVo(final HostcstoreVo hostcstoreVo) {
            this.hostcstoreVo = hostcstoreVo;
            return this;
        }

        public UserBuilder token(final String token) {
            this.token = token;
            return this;
        }

        public UserBuilder salt(final String salt) {
            this.salt = salt;
            return this;
        }

        /**
         * May be called more than once: each call makes a new User from the current pending
         * values, but the collection and HostcstoreVo references are shared among those users
         * rather than copied.
         */
        public User build() {
            return new User(this.name, this.descr, this.crt, this.contact, this.citiid, this.enabled, this.accountNonExpired, this.credentialsNonExpired, this.accountNonLocked, this.roleIds, this.groupIds, this.menus, this.groups, this.resources, this.hostcstoreVo, this.token, this.salt);
        }

        @Override
        public String toString() {
            // Shows the pending values held by the builder, not a built User, so it reflects
            // whatever has been set so far, with unset fields printed as null.
            return "User.UserBuilder(name=" + this.name + ", descr=" + this.descr + ", crt=" + this.crt + ", contact=" + this.contact + ", citiid=" + this.citiid + ", enabled=" + this.enabled + ", accountNonExpired=" + this.accountNonExpired + ", credentialsNonExpired=" + this.credentialsNonExpired + ", accountNonLocked=" + this.accountNonLocked + ", roleIds=" + this.roleIds + ", groupIds=" + this.groupIds + ", menus=" + this.menus + ", groups=" + this.groups + ", resources=" + this.resources + ", hostcstoreVo=" + this.hostcstoreVo + ", token=" + this.token + ", salt=" + this.salt + ")";
        }
    }
}
