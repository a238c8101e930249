/*
 * Carries CRL settings input for a CrlConfig form: two boolean switches, an optional Integer log
 * level, and the orphan and protocolIds strings, each with a getter and setter. equals, hashCode
 * and toString compare or print the fields one by one.
 */
package cn.com.ixvolio.v2xbase.entity.form;

import cn.com.ixvolio.v2xbase.entity.po.CrlConfig;

import com.springboot.cloud.common.web.entity.form.BaseForm;

import io.swagger.annotations.ApiModel;

@ApiModel
public class CrlForm extends BaseForm<CrlConfig> {
    /**
     * enable and cpuLimit are primitive booleans and read false when never set, so an omitted flag
     * looks the same as an explicit false.
     */
    private boolean enable;
    private Integer logLevel;
    private boolean cpuLimit;
    private String orphan;
    /**
     * protocolIds is one String compared as a whole in equals. The same ids in a different order
     * or with different spacing make two forms unequal.
     */
    private String protocolIds;

    public boolean isEnable() {
        return enable;
    }

    public Integer getLogLevel() {
        return logLevel;
    }

    public boolean isCpuLimit() {
        return cpuLimit;
    }

    public String getOrphan() {
        return orphan;
    }

    public String getProtocolIds() {
        return protocolIds;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setLogLevel(final Integer logLevel) {
        this.logLevel = logLevel;
    }

    public void setCpuLimit(final boolean cpuLimit) {
        this.cpuLimit = cpuLimit;
    }

    public void setOrphan(final String orphan) {
        this.orphan = orphan;
    }

    public void setProtocolIds(final String protocolIds) {
        this.protocolIds = protocolIds;
    }

    /**
     * Checks the five fields in declaration order and returns false at the first mismatch.
     * Booleans are compared by value and the rest null-aware, and BaseForm fields are ignored.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CrlForm)) {
            return false;
        }
        final CrlForm other = (CrlForm) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (isEnable() != other.isEnable()) {
            return false;
        }
        final Object this$logLevel = getLogLevel();
        final Object other$logLevel = other.getLogLevel();
        if (this$logLevel == null ? other$logLevel != null : !this$logLevel.equals(other$logLevel)) {
            return false;
        }
        if (isCpuLimit() != other.isCpuLimit()) {
            return false;
        }
        final Object this$orphan = getOrphan();
        final Object other$orphan = other.getOrphan();
        if (this$orphan == null ? other$orphan != null : !this$orphan.equals(other$orphan)) {
            return false;
        }
        final Object this$protocolIds = getProtocolIds();
        final Object other$protocolIds = other.getProtocolIds();
        if (this$protocolIds == null ? other$protocolIds != null : !this$protocolIds.equals(other$protocolIds)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CrlForm;
    }

    /**
     * true adds 79, false adds 97 and null adds 43. With enable true, logLevel null and cpuLimit
     * false the running value goes 1, 138, 8185, 483012 before the strings are added.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (isEnable() ? 79 : 97);
        final Object $logLevel = getLogLevel();
        result = result * PRIME + ($logLevel == null ? 43 : $logLevel.hashCode());
        result = result * PRIME + (isCpuLimit() ? 79 : 97);
        final Object $orphan = getOrphan();
        result = result * PRIME + ($orphan == null ? 43 : $orphan.hashCode());
        final Object $protocolIds = getProtocolIds();
        result = result * PRIME + ($protocolIds == null ? 43 : $protocolIds.hashCode());
        return result;
    }

    /**
     * Booleans print as true or false, and the Integer and strings print as null when unset.
     */
    @Override
    public String toString() {
        return "CrlForm(enable=" + isEnable() + ", logLevel=" + getLogLevel() + ", cpuLimit=" + isCpuLimit() + ", orphan=" + getOrphan() + ", protocolIds=" + getProtocolIds() + ")";
    }
}
