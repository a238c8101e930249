/*
 * Stand-in for the V2X CRL library (cn.com.ixvolio.v2x.crl), which no registry serves: a hash CRL entry, a revoked certificate's id and its expiry (seconds since 2004).
 */
package cn.com.ixvolio.v2x.crl;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class HashCrl {

    private final byte[] id;
    private final long expiry;
}
