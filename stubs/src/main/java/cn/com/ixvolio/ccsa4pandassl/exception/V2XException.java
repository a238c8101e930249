/*
 * Stand-in for the V2X certificate library (cn.com.ixvolio.ccsa4pandassl), which no registry serves: its failure (bad certificate, CSR, key or signed-data bytes).
 */
package cn.com.ixvolio.ccsa4pandassl.exception;

public class V2XException extends Exception {

    public V2XException(String message) {
        super(message);
    }
}
