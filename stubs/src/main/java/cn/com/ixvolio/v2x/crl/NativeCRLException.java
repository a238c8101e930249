/*
 * Stand-in for the V2X CRL library (cn.com.ixvolio.v2x.crl), which no registry serves: its failure (bad CRL bytes).
 */
package cn.com.ixvolio.v2x.crl;

public class NativeCRLException extends Exception {

    public NativeCRLException(String message) {
        super(message);
    }
}
