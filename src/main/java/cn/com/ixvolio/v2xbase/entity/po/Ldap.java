/*
 * Plain holder for LDAP connection settings: address, port, bind DN and password, search base and
 * filter. It extends no BasePo and names no table.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * LDAP连接参数
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Ldap {
    private String address;
    private int port;
    private String userDn;
    private String password;
    private String baseDn;
    private String filter;
}
