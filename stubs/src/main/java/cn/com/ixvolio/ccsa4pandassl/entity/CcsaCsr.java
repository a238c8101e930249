/*
 * Stand-in for the V2X certificate library (cn.com.ixvolio.ccsa4pandassl), which no registry
 * serves: a V2X CSR, the same shape as a certificate (see ../shared/v2x-standin.md), signed by
 * the subject key. free() releases nothing.
 */
package cn.com.ixvolio.ccsa4pandassl.entity;

import cn.com.ixvolio.ccsa4pandassl.CertIdContext;
import cn.com.ixvolio.ccsa4pandassl.exception.V2XException;

public class CcsaCsr {

    private final byte[] raw;
    private final CcsaCrt.Tbs tbs;

    private CcsaCsr(byte[] raw, CcsaCrt.Tbs tbs) {
        this.raw = raw;
        this.tbs = tbs;
    }

    public static CcsaCsr parseCrtBytes(byte[] raw) throws V2XException {
        return new CcsaCsr(raw, CcsaCrt.parseCrtBytes(raw).getTbs());
    }

    public byte[] getRaw() {
        return raw;
    }

    public byte[] getPublicKey() {
        return tbs.getPublicKey();
    }

    public byte[] getEncPublicKey() {
        return tbs.getEncPublicKey();
    }

    public byte[] getCracaid() {
        return tbs.getCracaId();
    }

    public CertIdContext getCertId() {
        return tbs.getCertId();
    }

    public void free() {
    }
}
