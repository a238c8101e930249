/*
 * Stand-in for the V2X CRL library (cn.com.ixvolio.v2x.crl), which no registry serves: the CRL types (the "type" of the CRL payload of ../shared/v2x-standin.md without the
 * MBEDTLS_CCSA_CRL_TYPE_ prefix).
 */
package cn.com.ixvolio.v2x.crl;

public enum CrlType {
    MBEDTLS_CCSA_CRL_TYPE_FULLHASHCRL,
    MBEDTLS_CCSA_CRL_TYPE_DELTAHASHCRL,
    MBEDTLS_CCSA_CRL_TYPE_FULLLINKEDCRL,
    MBEDTLS_CCSA_CRL_TYPE_DELTALINKEDCRL
}
