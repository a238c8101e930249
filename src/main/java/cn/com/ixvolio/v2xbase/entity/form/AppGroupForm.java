/*
 * Holds the request fields for an AppGroup form: a name and description, an int type, three
 * optional Integer settings, and a set of psid range id strings, each behind a plain getter and
 * setter. equals, hashCode and toString all read through the getters. They cover every field
 * declared here in the same order, so two forms that are equal always hash alike.
 */
package cn.com.ixvolio.v2xbase.entity.form;

import cn.com.ixvolio.v2xbase.entity.po.AppGroup;

import com.springboot.cloud.common.web.entity.form.BaseForm;

import io.swagger.annotations.ApiModel;

import java.util.Set;

@ApiModel
public class AppGroupForm extends BaseForm<AppGroup> {

    private String name;
    private String descr;
    /**
     * type is a primitive int, so it reads 0 when never set and can never be absent, unlike the
     * three Integer fields below, which stay null until set.
     */
    private int type;
    private Integer minChainLength;
    private Integer chainLengthRange;
    private Integer eeType;

    /**
     * The setter keeps the set it is given. Equality and hash follow the Set contract, so element
     * order never matters, and a null set equals only another null set.
     */
    private Set<String> psidRangeIds;

    public String getName() {
        return name;
    }

    public String getDescr() {
        return descr;
    }

    public int getType() {
        return type;
    }

    public Integer getMinChainLength() {
        return minChainLength;
    }

    public Integer getChainLengthRange() {
        return chainLengthRange;
    }

    public Integer getEeType() {
        return eeType;
    }

    public Set<String> getPsidRangeIds() {
        return psidRangeIds;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDescr(final String descr) {
        this.descr = descr;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setMinChainLength(final Integer minChainLength) {
        this.minChainLength = minChainLength;
    }

    public void setChainLengthRange(final Integer chainLengthRange) {
        this.chainLengthRange = chainLengthRange;
    }

    public void setEeType(final Integer eeType) {
        this.eeType = eeType;
    }

    public void setPsidRangeIds(final Set<String> psidRangeIds) {
        this.psidRangeIds = psidRangeIds;
    }

    /**
     * Two forms are equal when every field declared here matches, with null matching only null.
     * Fields declared in BaseForm are not compared, since super.equals is never called.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AppGroupForm)) {
            return false;
        }
        final AppGroupForm other = (AppGroupForm) o;
        // Asking the other object's canEqual lets a subclass that narrows canEqual refuse equality
        // with a plain AppGroupForm, which keeps equals symmetric.
        if (!other.canEqual(this)) {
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
        // type is compared with != because it is a primitive. The boxed fields use equals after a
        // null check.
        if (getType() != other.getType()) {
            return false;
        }
        final Object this$minChainLength = getMinChainLength();
        final Object other$minChainLength = other.getMinChainLength();
        if (this$minChainLength == null ? other$minChainLength != null : !this$minChainLength
                .equals(other$minChainLength)) {
            return false;
        }
        final Object this$chainLengthRange = getChainLengthRange();
        final Object other$chainLengthRange = other.getChainLengthRange();
        if (this$chainLengthRange == null ? other$chainLengthRange != null : !this$chainLengthRange
                .equals(other$chainLengthRange)) {
            return false;
        }
        final Object this$eeType = getEeType();
        final Object other$eeType = other.getEeType();
        if (this$eeType == null ? other$eeType != null : !this$eeType.equals(other$eeType)) {
            return false;
        }
        final Object this$psidRangeIds = getPsidRangeIds();
        final Object other$psidRangeIds = other.getPsidRangeIds();
        if (this$psidRangeIds == null ? other$psidRangeIds != null : !this$psidRangeIds.equals(other$psidRangeIds)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AppGroupForm;
    }

    /**
     * Each field is folded in by multiplying by 59 and adding its hash, or 43 for null. An
     * all-null form with type 0 runs 1, 102, 6061, 357599, and later steps overflow int and wrap
     * around.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $name = getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $descr = getDescr();
        result = result * PRIME + ($descr == null ? 43 : $descr.hashCode());
        result = result * PRIME + getType();
        final Object $minChainLength = getMinChainLength();
        result = result * PRIME + ($minChainLength == null ? 43 : $minChainLength.hashCode());
        final Object $chainLengthRange = getChainLengthRange();
        result = result * PRIME + ($chainLengthRange == null ? 43 : $chainLengthRange.hashCode());
        final Object $eeType = getEeType();
        result = result * PRIME + ($eeType == null ? 43 : $eeType.hashCode());
        final Object $psidRangeIds = getPsidRangeIds();
        result = result * PRIME + ($psidRangeIds == null ? 43 : $psidRangeIds.hashCode());
        return result;
    }

    /**
     * Null fields print as null, and the set prints in its own iteration order.
     */
    @Override
    public String toString() {
        return "AppGroupForm(name=" + getName() + ", descr=" + getDescr() + ", type=" + getType() + ", minChainLength=" + getMinChainLength() + ", chainLengthRange=" + getChainLengthRange() + ", eeType=" + getEeType() + ", psidRangeIds=" + getPsidRangeIds() + ")";
    }
}
