/*
 * Stand-in for the V2X certificate library (cn.com.ixvolio.ccsa4pandassl), which no registry serves: the curves a subject key can be made on.
 */
package cn.com.ixvolio.ccsa4pandassl.model;

public enum EcpGroupId {
    MBEDTLS_ECP_DP_SM2
}
