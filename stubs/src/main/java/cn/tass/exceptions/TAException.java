/*
 * Plain stand-in for the TASS cipher machine's SDK (not served by any registry): its failure.
 */
package cn.tass.exceptions;

public class TAException extends Exception {

    public TAException(String message) {
        super(message);
    }
}
