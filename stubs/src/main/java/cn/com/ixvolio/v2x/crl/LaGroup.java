/*
 * Stand-in for the V2X CRL library (cn.com.ixvolio.v2x.crl), which no registry serves: a linked CRL's la group, its two la ids (the bytes of their text) and imax groups.
 */
package cn.com.ixvolio.v2x.crl;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LaGroup {

    private final byte[] la1Id;
    private final byte[] la2Id;
    private final List<ImaxGroup> imaxGroups;
}
