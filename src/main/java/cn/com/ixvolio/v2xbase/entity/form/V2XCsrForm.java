/*
 * Carries the inputs for a certificate signing request: a key number, certificate and template
 * ids, a certificate type, an engine key and engine id, and a flag for whether the key is an
 * encryption key. It extends BaseForm without a type argument. The Integer and String fields may
 * be null, while the encryption flag is a primitive that starts false. equals and hashCode cover
 * all seven fields, with the flag compared and hashed by value.
 */
package cn.com.ixvolio.v2xbase.entity.form;

import com.springboot.cloud.common.web.entity.form.BaseForm;

import io.swagger.annotations.ApiModel;

/**
 * BaseForm is used raw here, so any generic type it declares goes unchecked for this class.
 */
@ApiModel
public class V2XCsrForm extends BaseForm {
    /**
     * 密钥Id
     */
    private Integer ikey;
    /**
     * 证书Id
     */
    private String certId;
    /**
     * 证书模板Id
     */
    private String templateId;
    /**
     * 证书类型
     */
    private Integer certType;
    /**
     * 引擎key
     */
    private Integer engineKey;
    /**
     * 引擎Id
     */
    private String engineId;
    /**
     * 是否是加密密钥
     */
    private boolean isEncKey;

    /**
     * The Integer getters return null for a field that was never set, and unboxing that result
     * into an int throws NullPointerException.
     */
    public Integer getIkey() {
        return this.ikey;
    }

    public String getCertId() {
        return this.certId;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public Integer getCertType() {
        return this.certType;
    }

    public Integer getEngineKey() {
        return this.engineKey;
    }

    public String getEngineId() {
        return this.engineId;
    }

    /**
     * With the getter named isEncKey and the setter named setEncKey, Java Beans introspection sees
     * the property as encKey, while toString labels it isEncKey.
     */
    public boolean isEncKey() {
        return this.isEncKey;
    }

    public void setIkey(final Integer ikey) {
        this.ikey = ikey;
    }

    public void setCertId(final String certId) {
        this.certId = certId;
    }

    public void setTemplateId(final String templateId) {
        this.templateId = templateId;
    }

    public void setCertType(final Integer certType) {
        this.certType = certType;
    }

    public void setEngineKey(final Integer engineKey) {
        this.engineKey = engineKey;
    }

    public void setEngineId(final String engineId) {
        this.engineId = engineId;
    }

    public void setEncKey(final boolean isEncKey) {
        this.isEncKey = isEncKey;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof V2XCsrForm)) {
            return false;
        }
        final V2XCsrForm other = (V2XCsrForm) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$ikey = this.getIkey();
        final Object other$ikey = other.getIkey();
        if (this$ikey == null ? other$ikey != null : !this$ikey.equals(other$ikey)) {
            return false;
        }
        final Object this$certId = this.getCertId();
        final Object other$certId = other.getCertId();
        if (this$certId == null ? other$certId != null : !this$certId.equals(other$certId)) {
            return false;
        }
        final Object this$templateId = this.getTemplateId();
        final Object other$templateId = other.getTemplateId();
        if (this$templateId == null ? other$templateId != null : !this$templateId.equals(other$templateId)) {
            return false;
        }
        final Object this$certType = this.getCertType();
        final Object other$certType = other.getCertType();
        if (this$certType == null ? other$certType != null : !this$certType.equals(other$certType)) {
            return false;
        }
        final Object this$engineKey = this.getEngineKey();
        final Object other$engineKey = other.getEngineKey();
        if (this$engineKey == null ? other$engineKey != null : !this$engineKey.equals(other$engineKey)) {
            return false;
        }
        final Object this$engineId = this.getEngineId();
        final Object other$engineId = other.getEngineId();
        // Applies the same null rule as the other fields, written as nested ifs: null equals only
        // null, and otherwise String.equals decides.
        if (this$engineId == null) {
            if (other$engineId != null) {
                return false;
            }
        } else if (!this$engineId.equals(other$engineId)) {
            return false;
        }
        // The flag is a primitive, so it is compared with == and only after every other field has
        // matched.
        return this.isEncKey() == other.isEncKey();
    }

    protected boolean canEqual(final Object other) {
        return other instanceof V2XCsrForm;
    }

    /**
     * Each nullable field adds its hash, or 43 when it is null, after the running total is
     * multiplied by 59. The fields match those in equals, so equal forms always share a hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ikey = this.getIkey();
        result = result * PRIME + (($ikey == null) ? 43 : $ikey.hashCode());
        final Object $certId = this.getCertId();
        result = result * PRIME + (($certId == null) ? 43 : $certId.hashCode());
        final Object $templateId = this.getTemplateId();
        result = result * PRIME + (($templateId == null) ? 43 : $templateId.hashCode());
        final Object $certType = this.getCertType();
        result = result * PRIME + (($certType == null) ? 43 : $certType.hashCode());
        final Object $engineKey = this.getEngineKey();
        result = result * PRIME + (($engineKey == null) ? 43 : $engineKey.hashCode());
        final Object $engineId = this.getEngineId();
        result = result * PRIME + (($engineId == null) ? 43 : $engineId.hashCode());
        // Adds 79 when the flag is true and 97 when it is false, so two forms that differ only in
        // the flag get a last term that differs by 18.
        result = result * PRIME + (this.isEncKey() ? 79 : 97);
        return result;
    }

    /**
     * Prints null Integer and String fields as "null" and the flag as true or false.
     */
    @Override
    public String toString() {
        return "V2XCsrForm(ikey=" + this.getIkey() + ", certId=" + this.getCertId() + ", templateId=" + this.getTemplateId() + ", certType=" + this.getCertType() + ", engineKey=" + this.getEngineKey() + ", engineId=" + this.getEngineId() + ", isEncKey=" + this.isEncKey() + ")";
    }
}
