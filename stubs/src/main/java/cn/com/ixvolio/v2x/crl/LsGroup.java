/*
 * Stand-in for the V2X CRL library (cn.com.ixvolio.v2x.crl), which no registry serves: an imax group's ls pair (the bytes of their text).
 */
package cn.com.ixvolio.v2x.crl;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LsGroup {

    private final byte[] ls1;
    private final byte[] ls2;
}
