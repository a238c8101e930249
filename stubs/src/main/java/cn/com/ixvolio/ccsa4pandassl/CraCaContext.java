/*
 * Stand-in for the V2X certificate library (cn.com.ixvolio.ccsa4pandassl), which no registry serves: the CRACA a certificate or CSR names, given by its id or by its certificate (whose id is
 * then taken, see ../shared/v2x-standin.md).
 */
package cn.com.ixvolio.ccsa4pandassl;

import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCrt;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CraCaContext {

    private byte[] cracrtId;
    private CcsaCrt ccsaCrt;

    /** The CRACA's id: its certificate's id when that is given. */
    public byte[] getCracaId() {
        return ccsaCrt != null ? ccsaCrt.getId() : cracrtId;
    }
}
