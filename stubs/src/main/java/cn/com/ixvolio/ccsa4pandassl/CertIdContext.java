/*
 * Stand-in for the V2X certificate library (cn.com.ixvolio.ccsa4pandassl), which no registry serves: a certificate's id, the name (certId) of the encoding of ../shared/v2x-standin.md; an id
 * given as bytes becomes their hex.
 */
package cn.com.ixvolio.ccsa4pandassl;

import lombok.Getter;
import org.spongycastle.util.encoders.Hex;

@Getter
public class CertIdContext {

    private int certid_type;
    private String name;

    public void setCertid_type(int certidType) {
        this.certid_type = certidType;
    }

    public void setCertidByName(String name) {
        this.name = name;
    }

    public void setCertid(byte[] certid) {
        this.name = Hex.toHexString(certid);
    }
}
