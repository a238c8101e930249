/*
 * Collects the settings of one CRL protocol entry for a CrlProtocol form: a protocol string and
 * optional predefinedSource, the address, port, baseDn, userDn, password and filter strings, a
 * crlAttributeName, the Integer updatePeriod and retryInterval, a description, and two boolean
 * flags. Each field has a plain getter and setter with no validation, so any field may arrive null
 * or empty. equals and hashCode walk the fourteen fields through the getters in the same order;
 * toString and the JSON the action log records leave the password out.
 */
package cn.com.ixvolio.v2xbase.entity.form;

import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;

import com.springboot.cloud.common.web.entity.form.BaseForm;

import io.swagger.annotations.ApiModel;

@ApiModel
public class CrlProtocolForm extends BaseForm<CrlProtocol> {

    private String protocol;
    /**
     * predefinedSource is a boxed Integer, so it stays null when not supplied and is compared with
     * equals rather than by value.
     */
    private Integer predefinedSource;
    private String address;

    /**
     * port is kept as a String, so "80" and "080" are different values to equals and hashCode.
     * This class never parses it as a number.
     */
    private String port;
    private String baseDn;
    private String userDn;
    // transient keeps the directory password out of the Gson JSON that the action log stores.
    private transient String password;
    private String filter;

    private String crlAttributeName;
    /**
     * No unit or range is enforced here for updatePeriod or retryInterval. Any Integer, including
     * null, zero or negative, is stored as given.
     */
    private Integer updatePeriod;
    private Integer retryInterval;
    /**
     * verify and disableCrlUpdate are primitive booleans and read false when never set.
     */
    private boolean verify;
    private String descr;
    private boolean disableCrlUpdate;

    public String getProtocol() {
        return protocol;
    }

    public Integer getPredefinedSource() {
        return predefinedSource;
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        return port;
    }

    public String getBaseDn() {
        return baseDn;
    }

    public String getUserDn() {
        return userDn;
    }

    public String getPassword() {
        return password;
    }

    public String getFilter() {
        return filter;
    }

    public String getCrlAttributeName() {
        return crlAttributeName;
    }

    public Integer getUpdatePeriod() {
        return updatePeriod;
    }

    public Integer getRetryInterval() {
        return retryInterval;
    }

    public boolean isVerify() {
        return verify;
    }

    public String getDescr() {
        return descr;
    }

    public boolean isDisableCrlUpdate() {
        return disableCrlUpdate;
    }

    public void setProtocol(final String protocol) {
        this.protocol = protocol;
    }

    public void setPredefinedSource(final Integer predefinedSource) {
        this.predefinedSource = predefinedSource;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setPort(final String port) {
        this.port = port;
    }

    public void setBaseDn(final String baseDn) {
        this.baseDn = baseDn;
    }

    public void setUserDn(final String userDn) {
        this.userDn = userDn;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setFilter(final String filter) {
        this.filter = filter;
    }

    public void setCrlAttributeName(final String crlAttributeName) {
        this.crlAttributeName = crlAttributeName;
    }

    public void setUpdatePeriod(final Integer updatePeriod) {
        this.updatePeriod = updatePeriod;
    }

    public void setRetryInterval(final Integer retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setVerify(final boolean verify) {
        this.verify = verify;
    }

    public void setDescr(final String descr) {
        this.descr = descr;
    }

    public void setDisableCrlUpdate(final boolean disableCrlUpdate) {
        this.disableCrlUpdate = disableCrlUpdate;
    }

    /**
     * Equal only when all fourteen fields match. Strings and Integers are compared by equals, with
     * null matching only null, and booleans by value. BaseForm fields are not compared because
     * super.equals is never called.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CrlProtocolForm)) {
            return false;
        }
        final CrlProtocolForm other = (CrlProtocolForm) o;
        // The reverse canEqual check keeps equality symmetric when a subclass narrows canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$protocol = getProtocol();
        final Object other$protocol = other.getProtocol();
        if (this$protocol == null ? other$protocol != null : !this$protocol.equals(other$protocol)) {
            return false;
        }
        final Object this$predefinedSource = getPredefinedSource();
        final Object other$predefinedSource = other.getPredefinedSource();
        if (this$predefinedSource == null ? other$predefinedSource != null : !this$predefinedSource
                .equals(other$predefinedSource)) {
            return false;
        }
        final Object this$address = getAddress();
        final Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) {
            return false;
        }
        final Object this$port = getPort();
        final Object other$port = other.getPort();
        if (this$port == null ? other$port != null : !this$port.equals(other$port)) {
            return false;
        }
        final Object this$baseDn = getBaseDn();
        final Object other$baseDn = other.getBaseDn();
        if (this$baseDn == null ? other$baseDn != null : !this$baseDn.equals(other$baseDn)) {
            return false;
        }
        final Object this$userDn = getUserDn();
        final Object other$userDn = other.getUserDn();
        if (this$userDn == null ? other$userDn != null : !this$userDn.equals(other$userDn)) {
            return false;
        }
        final Object this$password = getPassword();
        final Object other$password = other.getPassword();
        if (this$password == null ? other$password != null : !this$password.equals(other$password)) {
            return false;
        }
        final Object this$filter = getFilter();
        final Object other$filter = other.getFilter();
        if (this$filter == null ? other$filter != null : !this$filter.equals(other$filter)) {
            return false;
        }
        final Object this$crlAttributeName = getCrlAttributeName();
        final Object other$crlAttributeName = other.getCrlAttributeName();
        if (this$crlAttributeName == null ? other$crlAttributeName != null : !this$crlAttributeName
                .equals(other$crlAttributeName)) {
            return false;
        }
        final Object this$updatePeriod = getUpdatePeriod();
        final Object other$updatePeriod = other.getUpdatePeriod();
        if (this$updatePeriod == null ? other$updatePeriod != null : !this$updatePeriod.equals(other$updatePeriod)) {
            return false;
        }
        final Object this$retryInterval = getRetryInterval();
        final Object other$retryInterval = other.getRetryInterval();
        if (this$retryInterval == null ? other$retryInterval != null : !this$retryInterval.equals(other$retryInterval)) {
            return false;
        }
        // verify is compared with != since it is a primitive. Reordering the checks changes only
        // which mismatch ends the method first, not the result.
        if (isVerify() != other.isVerify()) {
            return false;
        }
        final Object this$descr = getDescr();
        final Object other$descr = other.getDescr();
        if (this$descr == null ? other$descr != null : !this$descr.equals(other$descr)) {
            return false;
        }
        // disableCrlUpdate is checked last, so a form that differs only in this flag passes all
        // thirteen earlier checks before returning false.
        if (isDisableCrlUpdate() != other.isDisableCrlUpdate()) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CrlProtocolForm;
    }

    /**
     * Uses the same field order as equals and folds each field in with a multiplier of 59, adding
     * 43 for null and 79 or 97 for true or false. Two all-null forms with both flags false start
     * 1, 102, 6061, and the int wraps around long before the last field.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $protocol = getProtocol();
        result = result * PRIME + ($protocol == null ? 43 : $protocol.hashCode());
        final Object $predefinedSource = getPredefinedSource();
        result = result * PRIME + ($predefinedSource == null ? 43 : $predefinedSource.hashCode());
        final Object $address = getAddress();
        result = result * PRIME + ($address == null ? 43 : $address.hashCode());
        final Object $port = getPort();
        result = result * PRIME + ($port == null ? 43 : $port.hashCode());
        final Object $baseDn = getBaseDn();
        result = result * PRIME + ($baseDn == null ? 43 : $baseDn.hashCode());
        final Object $userDn = getUserDn();
        result = result * PRIME + ($userDn == null ? 43 : $userDn.hashCode());
        final Object $password = getPassword();
        result = result * PRIME + ($password == null ? 43 : $password.hashCode());
        final Object $filter = getFilter();
        result = result * PRIME + ($filter == null ? 43 : $filter.hashCode());
        final Object $crlAttributeName = getCrlAttributeName();
        result = result * PRIME + ($crlAttributeName == null ? 43 : $crlAttributeName.hashCode());
        final Object $updatePeriod = getUpdatePeriod();
        result = result * PRIME + ($updatePeriod == null ? 43 : $updatePeriod.hashCode());
        final Object $retryInterval = getRetryInterval();
        result = result * PRIME + ($retryInterval == null ? 43 : $retryInterval.hashCode());
        // The two boolean constants differ, so flipping a flag always changes the term it adds.
        result = result * PRIME + (isVerify() ? 79 : 97);
        final Object $descr = getDescr();
        result = result * PRIME + ($descr == null ? 43 : $descr.hashCode());
        result = result * PRIME + (isDisableCrlUpdate() ? 79 : 97);
        return result;
    }

    /**
     * Prints every field but the password through its getter in declaration order, with unset
     * fields shown as null.
     */
    @Override
    public String toString() {
        return "CrlProtocolForm(protocol=" + getProtocol() + ", predefinedSource=" + getPredefinedSource() + ", address=" + getAddress() + ", port=" + getPort() + ", baseDn=" + getBaseDn() + ", userDn=" + getUserDn() + ", filter=" + getFilter() + ", crlAttributeName=" + getCrlAttributeName() + ", updatePeriod=" + getUpdatePeriod() + ", retryInterval=" + getRetryInterval() + ", verify=" + isVerify() + ", descr=" + getDescr() + ", disableCrlUpdate=" + isDisableCrlUpdate() + ")";
    }
}
