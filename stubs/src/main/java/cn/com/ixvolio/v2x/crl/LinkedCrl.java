/*
 * Stand-in for the V2X CRL library (cn.com.ixvolio.v2x.crl), which no registry serves: a linked CRL entry, its la groups.
 */
package cn.com.ixvolio.v2x.crl;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LinkedCrl {

    private final List<LaGroup> laGroups;
}
