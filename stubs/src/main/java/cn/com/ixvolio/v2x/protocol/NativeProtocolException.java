/*
 * Stand-in for the V2X protocol library (cn.com.ixvolio.v2x.protocol), which no registry serves:
 * its failure (bytes that are not the message read).
 */
package cn.com.ixvolio.v2x.protocol;

public class NativeProtocolException extends Exception {

    public NativeProtocolException(String message) {
        super(message);
    }
}
