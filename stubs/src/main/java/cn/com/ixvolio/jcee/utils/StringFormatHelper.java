/*
 * Stand-in for the jcee helper library (cn.com.ixvolio.jcee), which no registry serves: PEM text
 * of DER bytes; type 0 a certificate request, 5 a (PKCS#8) private key.
 */
package cn.com.ixvolio.jcee.utils;

import standin.Sm2;

public class StringFormatHelper {

    public static String toPEMString(byte[] der, int type) {
        switch (type) {
            case 0:
                return Sm2.toPem("CERTIFICATE REQUEST", der);
            case 5:
                return Sm2.toPem("PRIVATE KEY", der);
            default:
                throw new IllegalArgumentException("unknown PEM type " + type);
        }
    }
}
