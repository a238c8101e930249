/*
 * Stand-in for the V2X CRL library (cn.com.ixvolio.v2x.crl), which no registry serves: an la group's imax group, its ls groups.
 */
package cn.com.ixvolio.v2x.crl;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ImaxGroup {

    private final List<LsGroup> lsGroups;
}
