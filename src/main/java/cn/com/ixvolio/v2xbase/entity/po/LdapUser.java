/*
 * String-only data holder; Lombok generates accessors, equals, hashCode, toString, an empty
 * constructor and an all-fields constructor in declaration order.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LdapUser {

    private String systemId;

    private String systemName;

    private String iValue;

    private String cracaId;

    private String series;

    private String crl;

    private String crlId;


}
